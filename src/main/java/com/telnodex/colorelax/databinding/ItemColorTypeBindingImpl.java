/*
 * Binds a color type row to one ColorElement. The row has no click handling. setElement sets bit
 * 0x1 and invalidateAll sets bit 0x2, and on either one executeBindings loads the icon from the
 * element's resource string and fills the text from the element through CustomBindingAdapter.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.telnodex.colorelax.BR;

public class ItemColorTypeBindingImpl extends ItemColorTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemColorTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 3 maps index 0 to the root, 1 to iconType and 2 to textView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemColorTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used to find the views during mapping.
        this.iconType.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the icon and text are filled even if no element is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; it lies inside the 0x3 mask that executeBindings
                // tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.element is accepted; any other id returns false, and a wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.element == variableId) {
            setElement((com.telnodex.colorelax.model.ColorElement) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setElement(@Nullable com.telnodex.colorelax.model.ColorElement Element) {
        this.mElement = Element;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.element);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is marked dirty here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setElement call made during the bind is handled
        // by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String elementResource = null;
        com.telnodex.colorelax.model.ColorElement element = mElement;

        // 0x3 is element (0x1) plus full rebind (0x2). For example, after setElement, 0x1 & 0x3 =
        // 0x1 and both views are redrawn.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null element leaves elementResource null, and both adapters are still called
                // with nulls.
                if (element != null) {
                    // read element.resource
                    elementResource = element.getResource();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon adapter gets only the resource string, while the text adapter gets the
            // whole element.
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadImageFromAsset(this.iconType, elementResource);
            com.telnodex.colorelax.ui.CustomBindingAdapter.bindTextColorElement(this.textView, element);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): element
        flag 1 (0x2L): null
      flag mapping end*/
}
