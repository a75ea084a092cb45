/*
 * Binds a color scheme row. setListener and setScheme record bits 0x1 and 0x2 in mDirtyFlags and
 * schedule a rebind. executeBindings then passes the scheme to CustomBindingAdapter to fill the
 * image and the text when the scheme or a full rebind (0x4) is pending. One click wrapper, built
 * in the constructor, sends row clicks to _internalCallbackOnClick, which reads the listener and
 * the scheme at the moment of the click.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.telnodex.colorelax.BR;

public class ItemColorSchemeBindingImpl extends ItemColorSchemeBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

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
    private final android.view.View.OnClickListener mCallback14;

    public ItemColorSchemeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array of 3 maps index 0 to the root ConstraintLayout, 1 to imageView and 2 to
        // textView2, as the constructor casts show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemColorSchemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used to locate the views during mapping.
        this.imageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback14 is assigned, so the first bind attaches a real click handler.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit, which both masks in executeBindings contain.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for ids other than listener and scheme, so a generic caller can tell that the
     * variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener) variable);
        }
        else if (BR.scheme == variableId) {
            setScheme((com.telnodex.colorelax.model.ColorScheme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in neither mask, so a listener change redraws nothing; the click callback reads
     * mListener directly.
     */
    public void setListener(@Nullable com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside the 0x6 mask, so the image and text are redrawn on the next bind.
     */
    public void setScheme(@Nullable com.telnodex.colorelax.model.ColorScheme Scheme) {
        this.mScheme = Scheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.scheme);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the flags together under the lock, so updates made during the bind are
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener listener = mListener;
        com.telnodex.colorelax.model.ColorScheme scheme = mScheme;
            // 0x6 is scheme (0x2) plus full rebind (0x4). For example, after setListener alone 0x1
            // & 0x6 = 0 and no drawing happens; after setScheme, 0x2 & 0x6 = 0x2.
            if ((dirtyFlags & 0x6L) != 0) {

                // Both adapters receive the scheme even when it is null.
                com.telnodex.colorelax.ui.CustomBindingAdapter.loadColorResourceRect(this.imageView, scheme);
                com.telnodex.colorelax.ui.CustomBindingAdapter.bindTextColorScheme(this.textView2, scheme);
            }
            // The wrapper never changes, so it is set only on a full rebind.
            if ((dirtyFlags & 0x4L) != 0) {

                this.mboundView0.setOnClickListener(mCallback14);
            }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener
        com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener listener = mListener;
        // scheme
        com.telnodex.colorelax.model.ColorScheme scheme = mScheme;
        // listener != null
        boolean listenerJavaLangObjectNull = false;



        // With no listener set the click is ignored; the scheme handed over may be null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onItemClick(callbackArg_0, scheme);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): scheme
        flag 2 (0x4L): null
      flag mapping end*/
}
