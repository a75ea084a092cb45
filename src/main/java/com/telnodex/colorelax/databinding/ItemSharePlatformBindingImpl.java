/*
 * Concrete binding for item_share_platform that shows a platform's icon and name and forwards
 * clicks on the root layout to the share listener. Setters store the value, set a bit in
 * mDirtyFlags (0x1 listener, 0x2 platform) and request a rebind, while invalidateAll sets 0x4 for
 * a full refresh. executeBindings swaps the mask out under the lock, reads the platform only when
 * it changed or everything was invalidated, and attaches the click listener only on a full
 * refresh. The click handler reads the listener and platform when the click happens.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.telnodex.colorelax.BR;
import com.telnodex.colorelax.sharesdk.PlatformEntity;
import com.telnodex.colorelax.ui.share.OnShareItemClickListener;

public class ItemSharePlatformBindingImpl extends ItemSharePlatformBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    /**
     * The initial -1 is overwritten with 4 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public ItemSharePlatformBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views are mapped: index 0 the root constraint layout, 1 the icon, 2 the
        // name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemSharePlatformBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.imageView4.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView15.setTag(null);
        setRootTag(root);
        // listeners
        mCallback26 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 means the next pass refreshes both views and reattaches the click
            // listener.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only listener and platform ids are handled; other ids return false. A wrong value type
        // throws ClassCastException at the cast.
        if (BR.listener == variableId) {
            setListener((OnShareItemClickListener) variable);
        } else if (BR.platform == variableId) {
            setPlatform((PlatformEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable OnShareItemClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        // Bit 0x1 is never tested in executeBindings; the listener takes effect because clicks
        // read mListener directly.
        super.requestRebind();
    }

    @Override
    public void setPlatform(@Nullable PlatformEntity Platform) {
        this.mPlatform = Platform;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.platform);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is taken and cleared as one step, so bits set by setters during this pass wait
        // for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.telnodex.colorelax.ui.share.OnShareItemClickListener Listener = mListener;
        com.telnodex.colorelax.sharesdk.PlatformEntity Platform = mPlatform;
        // With a null platform the name stays null and the icon 0, and both values are still
        // pushed to the views.
        java.lang.String PlatformName = null;
        int PlatformIcon = 0;


        // 0x6 matches the platform bit or a full invalidation. For example, setPlatform alone
        // gives 0x2, so the icon and name refresh but the listener is not reattached.
        if ((dirtyFlags & 0x6L) != 0) {



                if (Platform != null) {
                    // read platform.name
                    PlatformName = Platform.getName();
                    // read platform.icon
                    PlatformIcon = Platform.getIcon();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.telnodex.colorelax.ui.CustomBindingAdapter.loadImage(this.imageView4, PlatformIcon);
            // The name is a String, so the String setter is used rather than a resource-id
            // overload.
            TextViewBindingAdapter.setText(this.textView15, PlatformName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only on full invalidation; the same listener instance keeps working after later
            // platform changes.
            this.mboundView0.setOnClickListener(mCallback26);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // platform
        com.telnodex.colorelax.sharesdk.PlatformEntity Platform = mPlatform;
        // listener
        com.telnodex.colorelax.ui.share.OnShareItemClickListener Listener = mListener;
        // listener != null
        boolean ListenerJavaLangObjectNull = false;



        // A null listener turns the click into a no-op; the platform may be null and is passed
        // through unchanged.
        ListenerJavaLangObjectNull = (Listener) != (null);
        if (ListenerJavaLangObjectNull) {


            Listener.onShareItemClick(callbackArg_0, Platform);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
