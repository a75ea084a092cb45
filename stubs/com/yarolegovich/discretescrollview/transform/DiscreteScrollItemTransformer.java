// Part of the DiscreteScrollView stand-in: changes an item by its distance from the list's centre,
// in item widths (0 at the centre, -1 one item to the left, 1 one to the right).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
