/*
 * Typed binding for the item_color layout: it exposes the layout's views as public final fields
 * and holds a ColorScheme and a ColorAdapter.OnColorItemClickListener as bindable variables. The
 * constructor takes the base arguments followed by the 21 views in a fixed order and stores each
 * in the field of the same name. Static inflate and bind overloads fill in DataBindingUtil's
 * default component when none is given and build the binding for R.layout.item_color. The setters
 * for both variables are left to a subclass, which decides how they reach the views.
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
import android.widget.LinearLayout;

import com.telnodex.colorelax.R;
import com.telnodex.colorelax.model.ColorScheme;
import com.telnodex.colorelax.ui.draw.ColorAdapter;

public abstract class ItemColorBinding extends ViewDataBinding {
    /**
     * Nine check images, suffixed 0 to 8; the nine itemIcon fields below use the same suffixes.
     */
    @NonNull
    public final ImageView imageColorChecked0;
    @NonNull
    public final ImageView imageColorChecked1;
    @NonNull
    public final ImageView imageColorChecked2;
    @NonNull
    public final ImageView imageColorChecked3;
    @NonNull
    public final ImageView imageColorChecked4;
    @NonNull
    public final ImageView imageColorChecked5;
    @NonNull
    public final ImageView imageColorChecked6;
    @NonNull
    public final ImageView imageColorChecked7;
    @NonNull
    public final ImageView imageColorChecked8;
    @NonNull
    public final ImageView itemIcon0;
    @NonNull
    public final ImageView itemIcon1;
    @NonNull
    public final ImageView itemIcon2;
    @NonNull
    public final ImageView itemIcon3;
    @NonNull
    public final ImageView itemIcon4;
    @NonNull
    public final ImageView itemIcon5;
    @NonNull
    public final ImageView itemIcon6;
    @NonNull
    public final ImageView itemIcon7;
    @NonNull
    public final ImageView itemIcon8;
    /**
     * The layout's three LinearLayout containers, exposed so callers can reach them without
     * findViewById.
     */
    @NonNull
    public final LinearLayout layoutColorList;
    @NonNull
    public final LinearLayout layoutColorList2;
    @NonNull
    public final LinearLayout linearLayout;
    @Bindable
    protected ColorScheme mScheme;
    /**
     * Backs getListener; this class only stores and returns the reference and makes no calls on
     * it.
     */
    @Bindable
    protected ColorAdapter.OnColorItemClickListener mListener;

    /**
     * Order matters: each view parameter is assigned to the field of the same name, so a caller
     * passing views by position must follow this order: check images, then icons, then the three
     * layouts.
     */
    protected ItemColorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView imageColorChecked0, ImageView imageColorChecked1, ImageView imageColorChecked2
        , ImageView imageColorChecked3, ImageView imageColorChecked4, ImageView imageColorChecked5
        , ImageView imageColorChecked6, ImageView imageColorChecked7, ImageView imageColorChecked8
        , ImageView itemIcon0, ImageView itemIcon1, ImageView itemIcon2, ImageView itemIcon3
        , ImageView itemIcon4, ImageView itemIcon5, ImageView itemIcon6, ImageView itemIcon7
        , ImageView itemIcon8, LinearLayout layoutColorList, LinearLayout layoutColorList2
        , LinearLayout linearLayout
    ) {
        // The base class is set up first; localFieldCount tells it how many observable fields the
        // subclass watches.
        super(bindingComponent, root, localFieldCount);
        this.imageColorChecked0 = imageColorChecked0;
        this.imageColorChecked1 = imageColorChecked1;
        this.imageColorChecked2 = imageColorChecked2;
        this.imageColorChecked3 = imageColorChecked3;
        this.imageColorChecked4 = imageColorChecked4;
        this.imageColorChecked5 = imageColorChecked5;
        this.imageColorChecked6 = imageColorChecked6;
        this.imageColorChecked7 = imageColorChecked7;
        this.imageColorChecked8 = imageColorChecked8;
        this.itemIcon0 = itemIcon0;
        this.itemIcon1 = itemIcon1;
        this.itemIcon2 = itemIcon2;
        this.itemIcon3 = itemIcon3;
        this.itemIcon4 = itemIcon4;
        this.itemIcon5 = itemIcon5;
        this.itemIcon6 = itemIcon6;
        this.itemIcon7 = itemIcon7;
        this.itemIcon8 = itemIcon8;
        this.layoutColorList = layoutColorList;
        this.layoutColorList2 = layoutColorList2;
        this.linearLayout = linearLayout;
    }
    /**
     * Abstract, so a subclass defines how the scheme is stored and pushed to the views; getScheme
     * only reads mScheme.
     */
    public abstract void setScheme(@Nullable ColorScheme scheme);

    @Nullable
    public ColorScheme getScheme() {
        return mScheme;
    }
    /**
     * Abstract like setScheme; getListener only reads mListener.
     */
    public abstract void setListener(@Nullable ColorAdapter.OnColorItemClickListener listener);

    @Nullable
    public ColorAdapter.OnColorItemClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static ItemColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return DataBindingUtil.<ItemColorBinding>inflate(inflater, R.layout.item_color, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent, so the root view gets no layout parameters from a container and the caller
        // must attach it.
        return DataBindingUtil.<ItemColorBinding>inflate(inflater, R.layout.item_color, null, false, bindingComponent);
    }
    public static ItemColorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemColorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast succeeds only if view is the root of an item_color layout, since the library
        // picks the binding class from the layout id.
        return (ItemColorBinding)bind(bindingComponent, view, R.layout.item_color);
    }

}
