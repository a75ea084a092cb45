/*
 * Abstract data-binding holder for the item_share_platform layout, with an image view, a text view
 * and two bindable variables: a PlatformEntity and an OnShareItemClickListener. Subclasses
 * implement the setters to store the value and schedule a rebind. The getters return the stored
 * value, which is null until set. The static inflate overloads create the layout through
 * DataBindingUtil, and the bind overloads wrap a view already inflated from it, using the default
 * DataBindingComponent when none is given.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnodex.colorelax.R;
import com.telnodex.colorelax.sharesdk.PlatformEntity;
import com.telnodex.colorelax.ui.share.OnShareItemClickListener;

public abstract class ItemSharePlatformBinding extends ViewDataBinding {
    /**
     * Final, non-null references to the layout's icon and name views, set once at construction.
     */
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView textView15;
    /**
     * Both variables stay null until assigned and can be set in either order.
     */
    @Bindable
    protected OnShareItemClickListener mListener;
    @Bindable
    protected PlatformEntity mPlatform;

    protected ItemSharePlatformBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView imageView4
            , TextView textView15
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView4 = imageView4;
        this.textView15 = textView15;
    }

    public abstract void setListener(@Nullable OnShareItemClickListener Listener);

    @Nullable
    public OnShareItemClickListener getListener() {
        return mListener;
    }

    /**
     * Null is accepted; ItemSharePlatformBindingImpl then binds a null name and icon 0.
     */
    public abstract void setPlatform(@Nullable PlatformEntity Platform);

    @Nullable
    public PlatformEntity getPlatform() {
        return mPlatform;
    }

    @NonNull
    public static ItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into root only when attachToRoot is true; otherwise root just supplies layout
        // parameters.
        return DataBindingUtil.inflate(inflater, R.layout.item_share_platform, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root is returned detached, with no parent layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.item_share_platform, null, false, bindingComponent);
    }

    public static ItemSharePlatformBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSharePlatformBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes view was inflated from item_share_platform, the layout id used for the
        // lookup.
        return (ItemSharePlatformBinding) bind(bindingComponent, view, R.layout.item_share_platform);
    }
}
