// Part of the LitePal stand-in (see org.litepal.LitePal): gets, on the main thread, the rows an async find read.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> t);
}
