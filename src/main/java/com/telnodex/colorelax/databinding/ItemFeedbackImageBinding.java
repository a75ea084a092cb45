/*
 * Abstract binding for the feedback image row. It exposes two ImageViews and holds three
 * variables, an image item, a FeedbackImageAdapter listener and a boxed position, whose setters a
 * subclass supplies. The inflate and bind overloads all end in DataBindingUtil with
 * R.layout.item_feedback_image, and use the default DataBindingComponent when the caller gives
 * none.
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

public abstract class ItemFeedbackImageBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ImageView imageView3;
    @NonNull
    public final android.widget.ImageView imageView5;
    // variables
    @Bindable
    protected com.telnodex.colorelax.ui.setting.FeedbackFragment.FeedbackImageItem mItem;
    /**
     * The click target is typed as the adapter itself, not as a separate listener interface.
     */
    @Bindable
    protected com.telnodex.colorelax.ui.setting.FeedbackImageAdapter mListener;
    /**
     * Boxed Integer, so the position can be unset (null) rather than defaulting to 0.
     */
    @Bindable
    protected java.lang.Integer mPosition;

    /**
     * The two ImageViews arrive already located by the subclass; _localFieldCount is how many
     * observable fields it tracks.
     */
    protected ItemFeedbackImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView imageView3
        , android.widget.ImageView imageView5
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView3 = imageView3;
        this.imageView5 = imageView5;
    }
    /**
     * Each setter is abstract so the subclass can record its own dirty bit and schedule a rebind.
     */
    public abstract void setItem(@Nullable com.telnodex.colorelax.ui.setting.FeedbackFragment.FeedbackImageItem Item);
    public abstract void setListener(@Nullable com.telnodex.colorelax.ui.setting.FeedbackImageAdapter Listener);

    @Nullable
    public com.telnodex.colorelax.ui.setting.FeedbackFragment.FeedbackImageItem getItem() {
        return mItem;
    }
    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }
    @Nullable
    public com.telnodex.colorelax.ui.setting.FeedbackImageAdapter getListener() {
        return mListener;
    }

    public abstract void setPosition(@Nullable java.lang.Integer Position);

    /**
     * When attachToRoot is true the row is added to root; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {

        return DataBindingUtil.<ItemFeedbackImageBinding>inflate(inflater, R.layout.item_feedback_image, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFeedbackImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching; the caller adds the returned view itself.
        return DataBindingUtil.<ItemFeedbackImageBinding>inflate(inflater, R.layout.item_feedback_image, null, false, bindingComponent);
    }
    public static ItemFeedbackImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemFeedbackImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Reuses a binding already on the view or creates one; the cast holds because the layout
        // id maps to this type.
        return (ItemFeedbackImageBinding)bind(bindingComponent, view, R.layout.item_feedback_image);
    }
}
