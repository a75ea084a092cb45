/*
 * Binds a color list row to a ColorItem and an OnColorItemClickListener. Each setter stores its
 * value, sets a bit in mDirtyFlags and schedules a rebind; executeBindings later takes those bits
 * and updates the check-mark image and the color image. Row clicks go through a single
 * OnClickListener wrapper built in the constructor, which calls _internalCallbackOnClick with
 * source id 1. That method reads the current listener and item at the moment of the click.
 * invalidateAll sets only bit 0x4, and because the 0x5 mask also contains that bit, a full rebind
 * refreshes both images and attaches the click handler.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.telnodex.colorelax.BR;

/**
 * Implements the callback Listener interface so that the click wrapper can hand row clicks back to
 * this object.
 */
public class ItemColorListBindingImpl extends ItemColorListBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings has no included layouts and no id-only views to account
     * for.
     */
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
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemColorListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 3 views; the constructor casts index 0 to the root
        // ConstraintLayout, 1 to imageView and 2 to imageColorCheckedState.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemColorListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags that were used to locate each view during mapping.
        this.imageColorCheckedState.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding, so a later bind on the same view can find it again.
        setRootTag(root);
        // listeners
        mCallback2 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        // Called last, after mCallback2 is assigned, so the first executeBindings attaches a
        // non-null click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; 0x4 is the full-rebind bit, and every mask tested in
                // executeBindings contains it.
                mDirtyFlags = 0x4L;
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
     * Returns false for any variable id this layout does not declare; a value of the wrong type
     * fails at the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.telnodex.colorelax.model.ColorItem) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.telnodex.colorelax.ui.draw.OnColorItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.telnodex.colorelax.model.ColorItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask that executeBindings tests, so a new listener redraws nothing; clicks
     * pick it up because the callback reads mListener directly.
     */
    public void setListener(@Nullable com.telnodex.colorelax.ui.draw.OnColorItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the field count passed up is 0), so field changes
        // never mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter that runs during the bind sets fresh bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemcheckedImageVisibility = 0;
        com.telnodex.colorelax.model.ColorItem item = mItem;
        com.telnodex.colorelax.ui.draw.OnColorItemClickListener listener = mListener;
        boolean itemChecked = false;

        // 0x5 is item (0x1) plus full rebind (0x4). For example, after setItem alone 0x1 & 0x5 =
        // 0x1 and the images update; after setListener alone 0x2 & 0x5 = 0 and they are skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves itemChecked false, so the check image becomes GONE and
                // loadResource receives null.
                if (item != null) {
                    // read item.checked
                    itemChecked = item.getChecked();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemChecked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read item.checked ? View.VISIBLE : View.GONE
                itemcheckedImageVisibility = ((itemChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.imageColorCheckedState.setVisibility(itemcheckedImageVisibility);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.imageView, item);
        }
        // The click wrapper never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.telnodex.colorelax.model.ColorItem item = mItem;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.telnodex.colorelax.ui.draw.OnColorItemClickListener listener = mListener;



        // When no listener is set the click is dropped; the item is passed as is and may be null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onColorItemClick(callbackArg_0, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
        flag 3 (0x8L): item.checked is false
        flag 4 (0x10L): item.checked is true
      flag mapping end*/
}
