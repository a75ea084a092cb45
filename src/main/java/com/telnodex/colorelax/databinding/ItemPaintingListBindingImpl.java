/*
 * Concrete binding for item_painting_list that turns the lock and video flags and the painting's
 * isnew value into view visibility, loads the painting image and routes card clicks to the album
 * callback. Setters store a value, set one bit in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the mask, computes values only for changed inputs, then
 * applies them. The bits are 0x1 callback, 0x2 lock, 0x4 video, 0x8 painting and 0x10 full
 * invalidation, which invalidateAll sets in the constructor. Clicks go through one callback
 * OnClickListener, which calls _internalCallbackOnClick with the current painting and callback.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.telnodex.colorelax.BR;
import com.telnodex.colorelax.model.Painting;
import com.telnodex.colorelax.ui.album.OnAlbumItemClickListener;

public class ItemPaintingListBindingImpl extends ItemPaintingListBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Nullable
    private final android.view.View.OnClickListener mRootClickCallback;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with 16 (0x10) before any
     * binding pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ItemPaintingListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five tagged views are mapped: index 0 the card root, 1 the painting image, 2 the image
        // kept as mboundView2, 3 the lock icon, 4 the video icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemPaintingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.support.v7.widget.CardView) bindings[0]
        );
        this.iconLock.setTag(null);
        this.iconVideo.setTag(null);
        // mboundView2 has no public field; its visibility follows painting.isnew in
        // executeBindings.
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.paintingItemImage.setTag(null);
        this.paintingItemRoot.setTag(null);
        setRootTag(root);
        // listeners
        mRootClickCallback = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is bit 0x10, and every mask test in executeBindings includes it, so all
            // visibilities, the image and the click listener are applied.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means some setter or an invalidation has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Four ids are routed; any other id leaves state untouched and returns false. lock and
        // video must be a Boolean or null, otherwise the cast throws.
        if (BR.callback == variableId) {
            setCallback((OnAlbumItemClickListener) variable);
        } else if (BR.lock == variableId) {
            setLock((Boolean) variable);
        } else if (BR.video == variableId) {
            setVideo((Boolean) variable);
        } else if (BR.painting == variableId) {
            setPainting((Painting) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCallback(@Nullable OnAlbumItemClickListener Callback) {
        this.mCallback = Callback;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.callback);
        // executeBindings never tests bit 0x1; the new callback is used because the click handler
        // reads mCallback at click time.
        super.requestRebind();
    }

    @Override
    public void setLock(@Nullable Boolean Lock) {
        this.mLock = Lock;
        synchronized (this) {
            // Set under the lock that executeBindings uses to take and clear the mask, so no bit
            // set concurrently is dropped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.lock);
        super.requestRebind();
    }

    @Override
    public void setVideo(@Nullable Boolean Video) {
        this.mVideo = Video;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }

    @Override
    public void setPainting(@Nullable Painting Painting) {
        this.mPainting = Painting;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.painting);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask together means a setter running mid-pass schedules another
        // rebind rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.telnodex.colorelax.ui.album.OnAlbumItemClickListener Callback = mCallback;
        java.lang.Boolean Lock = mLock;
        java.lang.Boolean Video = mVideo;
        com.telnodex.colorelax.model.Painting Painting = mPainting;
        // Each default is 0 (View.VISIBLE), but a value is applied only when the same mask test
        // that computed it passes, so a default never reaches a view.
        int lockViewVISIBLEViewGONE = 0;
        int paintingIsnewInt1ViewVISIBLEViewGONE = 0;
        int videoViewVISIBLEViewGONE = 0;
        boolean isNew1 = false;
        boolean VideoJavaLangBooleanFalse = false;
        int PaintingIsnew = 0;
        boolean LockJavaLangBooleanFalse = false;


        // 0x12 is the lock bit 0x2 or a full invalidation. safeUnbox turns a null lock into false,
        // so an unset lock leaves the icon GONE.
        if ((dirtyFlags & 0x12L) != 0) {



                // read safeUnbox(lock)
                LockJavaLangBooleanFalse = ViewDataBinding.safeUnbox(Lock);
                // Bits 0x400 and 0x200 record which branch the lock took; they go into the local
                // copy only, never into mDirtyFlags.
                if((dirtyFlags & 0x12L) != 0) {
                    if(LockJavaLangBooleanFalse) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // read lock ? View.VISIBLE : View.GONE
                    lockViewVISIBLEViewGONE = ((LockJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x14 is the video bit 0x4 or a full invalidation. For example, setVideo(null) gives mask
        // 0x4, safeUnbox yields false and the video icon becomes GONE.
        if ((dirtyFlags & 0x14L) != 0) {



                // read safeUnbox(video)
                VideoJavaLangBooleanFalse = ViewDataBinding.safeUnbox(Video);
                if((dirtyFlags & 0x14L) != 0) {
                    if(VideoJavaLangBooleanFalse) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read video ? View.VISIBLE : View.GONE
                    videoViewVISIBLEViewGONE = ((VideoJavaLangBooleanFalse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x18 is the painting bit 0x8 or a full invalidation. A null painting leaves isnew at 0,
        // which hides mboundView2; only isnew exactly 1 shows it, so 2 hides it too.
        if ((dirtyFlags & 0x18L) != 0) {



                if (Painting != null) {
                    // read painting.isnew
                    PaintingIsnew = Painting.getIsnew();
                }


                // read painting.isnew == 1
                isNew1 = (PaintingIsnew) == (1);
                if((dirtyFlags & 0x18L) != 0) {
                    if(isNew1) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                // read painting.isnew == 1 ? View.VISIBLE : View.GONE
                paintingIsnewInt1ViewVISIBLEViewGONE = ((isNew1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.iconLock.setVisibility(lockViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.iconVideo.setVisibility(videoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView2.setVisibility(paintingIsnewInt1ViewVISIBLEViewGONE);
            // Receives the painting object itself, possibly null, whenever the painting changes or
            // everything is invalidated.
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadImageGlideDex(this.paintingItemImage, Painting);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on full invalidation; the same listener instance keeps serving after
            // later painting changes.
            this.paintingItemRoot.setOnClickListener(mRootClickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // painting
        com.telnodex.colorelax.model.Painting Painting = mPainting;
        // callback
        com.telnodex.colorelax.ui.album.OnAlbumItemClickListener Callback = mCallback;
        // callback != null
        boolean CallbackJavaLangObjectNull = false;



        // A null callback makes the click do nothing; the painting may be null and is passed as
        // is.
        CallbackJavaLangObjectNull = (Callback) != (null);
        if (CallbackJavaLangObjectNull) {


            Callback.onAlbumItemClick(callbackArg_0, Painting);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
