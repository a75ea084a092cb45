/*
 * Abstract binding for the color type row layout. It exposes the icon ImageView and the TextView
 * and holds a single ColorElement variable whose setter a subclass supplies. Each inflate and bind
 * overload ends in DataBindingUtil with R.layout.item_color_type, and uses the default
 * DataBindingComponent when the caller passes none.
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

import com.telnodex.colorelax.R;

public abstract class ItemColorTypeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView iconType;
    @NonNull
    public final android.widget.TextView textView;
    // variables
    @Bindable
    protected com.telnodex.colorelax.model.ColorElement mElement;

    /**
     * The views arrive already located by the subclass; _localFieldCount is the number of
     * observable fields it tracks.
     */
    protected ItemColorTypeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView iconType
        , android.widget.TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconType = iconType;
        this.textView = textView;
    }
    /**
     * Abstract so the subclass can store the element, mark its dirty bit and schedule a rebind.
     */
    public abstract void setElement(@Nullable com.telnodex.colorelax.model.ColorElement Element);

    @Nullable
    public com.telnodex.colorelax.model.ColorElement getElement() {
        return mElement;
    }

    /**
     * When attachToRoot is true the row is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static ItemColorTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemColorTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {

        return DataBindingUtil.<ItemColorTypeBinding>inflate(inflater, R.layout.item_color_type, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemColorTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemColorTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; the caller adds the returned view itself.
        return DataBindingUtil.<ItemColorTypeBinding>inflate(inflater, R.layout.item_color_type, null, false, bindingComponent);
    }
    public static ItemColorTypeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemColorTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses a binding already tied to the view or creates one; the cast holds because the
        // layout id maps to this type.
        return (ItemColorTypeBinding)bind(bindingComponent, view, R.layout.item_color_type);
    }
}
