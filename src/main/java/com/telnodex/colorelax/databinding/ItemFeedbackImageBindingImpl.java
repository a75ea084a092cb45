/*
 * Binds a feedback image row. The item's image URL is loaded into imageView3 with loadImageGlide,
 * and clicks on imageView5 call the listener's onItemClick with the current position. The setters
 * mark bits 0x1 (item), 0x2 (listener) and 0x4 (position), and invalidateAll marks 0x8. Only the
 * item and full-rebind bits change any view. Listener and position are read when a click happens,
 * so changing either one needs no redraw.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.telnodex.colorelax.BR;

public class ItemFeedbackImageBindingImpl extends ItemFeedbackImageBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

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
    private final android.view.View.OnClickListener mCallback4;

    public ItemFeedbackImageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 3 maps index 0 to the root ConstraintLayout, 1 to imageView3 and 2 to
        // imageView5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFeedbackImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Clears the tags that were used to locate the views during mapping.
        this.imageView3.setTag(null);
        this.imageView5.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback4 exists, so the first bind attaches a real handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit; it lies inside both the 0x9 and the 0x8 masks.
                mDirtyFlags = 0x8L;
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
     * Accepts item, listener and position; any other id returns false, and a value of the wrong
     * type fails at its cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.telnodex.colorelax.ui.setting.FeedbackFragment.FeedbackImageItem) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.telnodex.colorelax.ui.setting.FeedbackImageAdapter) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.telnodex.colorelax.ui.setting.FeedbackFragment.FeedbackImageItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask that executeBindings tests; the new listener takes effect on the next
     * click because the callback reads mListener.
     */
    public void setListener(@Nullable com.telnodex.colorelax.ui.setting.FeedbackImageAdapter Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Bit 0x4 is likewise never tested, so a new position redraws nothing but is used by the next
     * click.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the flags together under the lock, so setters called during the bind
        // leave bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemImageUrl = null;
        com.telnodex.colorelax.ui.setting.FeedbackFragment.FeedbackImageItem item = mItem;
        com.telnodex.colorelax.ui.setting.FeedbackImageAdapter listener = mListener;
        java.lang.Integer position = mPosition;

        // 0x9 is item (0x1) plus full rebind (0x8). For example, after setPosition alone 0x4 & 0x9
        // = 0, so the image is not reloaded; after setItem, 0x1 & 0x9 = 0x1.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null item leaves itemImageUrl null, and that null is still passed to
                // loadImageGlide.
                if (item != null) {
                    // read item.imageUrl
                    itemImageUrl = item.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            com.telnodex.colorelax.ui.CustomBindingAdapter.loadImageGlide(this.imageView3, itemImageUrl);
        }
        // The click handler goes on imageView5, not on the root, and is attached only on a full
        // rebind.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageView5.setOnClickListener(mCallback4);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // listener
        com.telnodex.colorelax.ui.setting.FeedbackImageAdapter listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // With no listener set the click is ignored; a null position is passed through unchanged.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onItemClick(position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): listener
        flag 2 (0x4L): position
        flag 3 (0x8L): null
      flag mapping end*/
}
