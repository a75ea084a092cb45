/*
 * Declares the binding type for the item_color_list layout, exposing its checked-state ImageView
 * and main ImageView. It also holds a bindable listener and a ColorItem, whose setters a concrete
 * subclass must implement. The static inflate and bind overloads that take no DataBindingComponent
 * pass the default component to the overloads that do, and those inflate or bind with the
 * item_color_list layout.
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

import com.telnodex.colorelax.R;
import com.telnodex.colorelax.model.ColorItem;
import com.telnodex.colorelax.ui.draw.OnColorItemClickListener;

public abstract class ItemColorListBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageColorCheckedState;
    @NonNull
    public final ImageView imageView;
    /**
     * Both fields are protected so the subclass setters can write them, while the getters here
     * simply return whatever was last set, possibly null.
     */
    @Bindable
    protected OnColorItemClickListener mListener;
    @Bindable
    protected ColorItem mItem;

    /**
     * The local field count is passed straight to ViewDataBinding, and the two ImageViews are
     * stored as final public fields.
     */
    protected ItemColorListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView imageColorCheckedState, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageColorCheckedState = imageColorCheckedState;
        this.imageView = imageView;
    }

    /**
     * Implementations are expected to store the listener and schedule a rebind; the getter below
     * only reads the stored value.
     */
    public abstract void setListener(@Nullable OnColorItemClickListener listener);

    @Nullable
    public OnColorItemClickListener getListener() {
        return mListener;
    }

    public abstract void setItem(@Nullable ColorItem item);

    @Nullable
    public ColorItem getItem() {
        return mItem;
    }

    @NonNull
    public static ItemColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The parent is used for layout parameters, and the view is added to it only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemColorListBinding>inflate(inflater, R.layout.item_color_list, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static ItemColorListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemColorListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the returned root view is detached, and the
        // caller must add it to a container.
        return DataBindingUtil.<ItemColorListBinding>inflate(inflater, R.layout.item_color_list, null, false,
                bindingComponent);
    }

    public static ItemColorListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemColorListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view that was already inflated from item_color_list. The result of
        // ViewDataBinding.bind is cast to this type, so a view from another layout does not give
        // an ItemColorListBinding.
        return (ItemColorListBinding) bind(bindingComponent, view, R.layout.item_color_list);
    }
}
