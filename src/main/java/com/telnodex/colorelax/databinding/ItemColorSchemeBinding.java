/*
 * Abstract binding for the color scheme row layout. It exposes the ImageView and TextView found in
 * that layout and holds the listener and scheme variables, while a subclass supplies the setters.
 * Every static inflate and bind overload ends in DataBindingUtil with R.layout.item_color_scheme,
 * and uses the default DataBindingComponent when the caller gives none.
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

public abstract class ItemColorSchemeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView textView2;
    // variables
    @Bindable
    protected com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener mListener;
    @Bindable
    protected com.telnodex.colorelax.model.ColorScheme mScheme;

    /**
     * The views arrive already located by the subclass; _localFieldCount is how many observable
     * fields that subclass tracks.
     */
    protected ItemColorSchemeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView
        , android.widget.TextView textView2
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.textView2 = textView2;
    }
    /**
     * Abstract so the subclass can mark its own dirty bit and schedule a rebind along with storing
     * the value.
     */
    public abstract void setListener(@Nullable com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener Listener);
    @Nullable
    public com.telnodex.colorelax.ui.draw.ColorSchemeAdapter.OnColorSchemeItemClickListener getListener() {
        return mListener;
    }


    public abstract void setScheme(@Nullable com.telnodex.colorelax.model.ColorScheme Scheme);

    @Nullable
    public com.telnodex.colorelax.model.ColorScheme getScheme() {
        return mScheme;
    }

    /**
     * When attachToRoot is true the inflated row is added to root; otherwise root only supplies
     * layout parameters.
     */
    @NonNull
    public static ItemColorSchemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemColorSchemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {

        // DataBindingUtil creates the binding class that is mapped to this layout id.
        return DataBindingUtil.<ItemColorSchemeBinding>inflate(inflater, R.layout.item_color_scheme, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemColorSchemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemColorSchemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return DataBindingUtil.<ItemColorSchemeBinding>inflate(inflater, R.layout.item_color_scheme, null, false, bindingComponent);
    }
    public static ItemColorSchemeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemColorSchemeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses a binding already tied to the view or creates a new one; the cast holds because
        // the layout id maps to this type.
        return (ItemColorSchemeBinding)bind(bindingComponent, view, R.layout.item_color_scheme);
    }
}
