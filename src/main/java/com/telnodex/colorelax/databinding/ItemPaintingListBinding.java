/*
 * Abstract data-binding holder for the item_painting_list layout, exposing its card root, main
 * image and two icon views. It also holds four bindable variables: a Painting, an
 * OnAlbumItemClickListener callback and two nullable Boolean flags named lock and video.
 * Subclasses implement the setters to store a value and schedule a rebind, while the getters
 * return whatever was last stored. The static inflate overloads build the layout through
 * DataBindingUtil, optionally into a parent, and the bind overloads wrap an existing view of that
 * layout. Overloads without a component use DataBindingUtil's default one.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnodex.colorelax.R;
import com.telnodex.colorelax.model.Painting;
import com.telnodex.colorelax.ui.album.OnAlbumItemClickListener;

public abstract class ItemPaintingListBinding extends ViewDataBinding {
    /**
     * Final, non-null references to views taken from the layout when the binding is constructed.
     */
    @NonNull
    public final ImageView iconLock;
    @NonNull
    public final ImageView iconVideo;
    @NonNull
    public final ImageView paintingItemImage;
    @NonNull
    public final CardView paintingItemRoot;
    /**
     * Null until setPainting is called; the getter returns the stored reference as is.
     */
    @Bindable
    protected Painting mPainting;
    @Bindable
    protected OnAlbumItemClickListener mCallback;
    /**
     * The flags are boxed, so an unset flag is null rather than false; how null is shown depends
     * on the implementing setter and bindings.
     */
    @Bindable
    protected Boolean mLock;
    @Bindable
    protected Boolean mVideo;

    protected ItemPaintingListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView iconLock
            , ImageView iconVideo
            , ImageView paintingItemImage
            , CardView paintingItemRoot
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconLock = iconLock;
        this.iconVideo = iconVideo;
        this.paintingItemImage = paintingItemImage;
        this.paintingItemRoot = paintingItemRoot;
    }

    /**
     * Implementations store the value and schedule a rebind; null is accepted.
     */
    public abstract void setPainting(@Nullable Painting Painting);

    @Nullable
    public Painting getPainting() {
        return mPainting;
    }

    public abstract void setCallback(@Nullable OnAlbumItemClickListener Callback);

    @Nullable
    public OnAlbumItemClickListener getCallback() {
        return mCallback;
    }

    /**
     * Accepts null; ItemPaintingListBindingImpl unboxes null as false when it binds.
     */
    public abstract void setLock(@Nullable Boolean Lock);

    @Nullable
    public Boolean getLock() {
        return mLock;
    }

    public abstract void setVideo(@Nullable Boolean Video);

    @Nullable
    public Boolean getVideo() {
        return mVideo;
    }

    @NonNull
    public static ItemPaintingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPaintingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout joins root only when attachToRoot is true; otherwise root only supplies
        // layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.item_painting_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPaintingListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPaintingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the returned root is detached and has no parent layout
        // parameters.
        return DataBindingUtil.inflate(inflater, R.layout.item_painting_list, null, false, bindingComponent);
    }

    public static ItemPaintingListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemPaintingListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes view came from item_painting_list, the layout id passed to the lookup.
        return (ItemPaintingListBinding) bind(bindingComponent, view, R.layout.item_painting_list);
    }
}
