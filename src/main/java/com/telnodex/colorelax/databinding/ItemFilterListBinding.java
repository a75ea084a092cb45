/*
 * Abstract data-binding holder for the item_filter_list layout. It keeps the layout's image and
 * text views along with two bindable variables, a FilterResource and a
 * FilterAdapter.FilterItemClickListener. Subclasses implement the setters so that assigning a
 * variable schedules a rebind, and the getters return the last assigned value. The static inflate
 * overloads build the view tree through DataBindingUtil, and the bind overloads wrap a view
 * already inflated from the same layout. Overloads without a DataBindingComponent pass
 * DataBindingUtil's default component.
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
import com.telnodex.colorelax.model.FilterResource;
import com.telnodex.colorelax.ui.share.FilterAdapter;

public abstract class ItemFilterListBinding extends ViewDataBinding {
    /**
     * Views taken from the layout when the binding is built; they are final and non-null for the
     * binding's whole life.
     */
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final TextView textView3;
    /**
     * Null until setFilter is called; getFilter returns it unchanged.
     */
    @Bindable
    protected FilterResource mFilter;
    @Bindable
    protected FilterAdapter.FilterItemClickListener mListener;

    protected ItemFilterListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView imageView2
            , TextView textView3
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView2 = imageView2;
        this.textView3 = textView3;
    }

    /**
     * Implementations store the value and must schedule a rebind so the item views show it; null
     * is accepted.
     */
    public abstract void setFilter(@Nullable FilterResource Filter);

    @Nullable
    public FilterResource getFilter() {
        return mFilter;
    }

    public abstract void setListener(@Nullable FilterAdapter.FilterItemClickListener Listener);

    @Nullable
    public FilterAdapter.FilterItemClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout is attached to root only when attachToRoot is true; a non-null root still
        // supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.item_filter_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemFilterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false mean the returned root is detached and gets no parent layout
        // parameters until it is added somewhere.
        return DataBindingUtil.inflate(inflater, R.layout.item_filter_list, null, false, bindingComponent);
    }

    public static ItemFilterListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFilterListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes view was inflated from item_filter_list, since the lookup is keyed by
        // that layout id.
        return (ItemFilterListBinding) bind(bindingComponent, view, R.layout.item_filter_list);
    }
}
