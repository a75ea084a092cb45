/*
 * Concrete binding for item_filter_list that keeps its views in step with the filter and listener
 * variables through a bit mask of pending changes. Each setter stores its value, sets its bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears the mask under the
 * object lock, then updates only the views whose inputs changed. Root clicks go through a single
 * callback OnClickListener created in the constructor, which calls _internalCallbackOnClick; that
 * method reads the filter and listener at click time rather than at bind time.
 */
package com.telnodex.colorelax.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.telnodex.colorelax.BR;
import com.telnodex.colorelax.model.FilterResource;
import com.telnodex.colorelax.ui.share.FilterAdapter;

public class ItemFilterListBindingImpl extends ItemFilterListBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Nullable
    private final android.view.View.OnClickListener mRootClickCallback;
    /**
     * Pending-change mask: 0x1 is the listener, 0x2 the filter and 0x4 a full invalidation. The
     * initial -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView1;

    public ItemFilterListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's 4 tagged views into an array whose indexes the private
        // constructor reads: 0 card, 1 constraint layout, 2 image, 3 text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemFilterListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        // Tags are cleared once the views are mapped, and setRootTag then records this binding on
        // the root view.
        this.imageView2.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.constraint.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textView3.setTag(null);
        setRootTag(root);
        // listeners
        mRootClickCallback = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs because the 0x4 bit alone makes executeBindings refresh
            // every view and reattach the click listener.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending, including one a setter set after the last pass
            // began.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the listener and filter ids are accepted. Any other BR id leaves state untouched
        // and returns false. A value of the wrong type throws ClassCastException at the cast.
        if (BR.listener == variableId) {
            setListener((FilterAdapter.FilterItemClickListener) variable);
        } else if (BR.filter == variableId) {
            setFilter((FilterResource) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable FilterAdapter.FilterItemClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // The mask is changed under the same lock executeBindings uses to swap it, so a
            // concurrent bit is either seen by the current pass or kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        // executeBindings never tests bit 0x1; a new listener still takes effect because the click
        // handler reads mListener when the click happens.
        super.requestRebind();
    }

    @Override
    public void setFilter(@Nullable FilterResource Filter) {
        this.mFilter = Filter;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.filter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and reset atomically, so setters running during this pass mark a new
        // rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.telnodex.colorelax.ui.share.FilterAdapter.FilterItemClickListener Listener = mListener;
        com.telnodex.colorelax.model.FilterResource Filter = mFilter;
        // Both stay 0 when the filter is null, and those zeros are still passed to the views
        // below.
        int FilterId = 0;
        int FilterTitleR = 0;


        // 0x6 matches a filter change (0x2) or a full invalidation (0x4). For example, after
        // setFilter alone the mask is 0x2, so the image and title refresh but the click listener
        // is not reattached.
        if ((dirtyFlags & 0x6L) != 0) {



                if (Filter != null) {
                    // read filter.id
                    FilterId = Filter.getId();
                    // read filter.title
                    FilterTitleR = Filter.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.telnodex.colorelax.ui.CustomBindingAdapter.loadImage(this.imageView2, FilterId);
            // getTitle yields an int, so the TextView overload that takes a string resource id is
            // used.
            this.textView3.setText(FilterTitleR);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only on full invalidation; the same listener instance serves every later
            // filter.
            this.mboundView1.setOnClickListener(mRootClickCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // filter
        com.telnodex.colorelax.model.FilterResource Filter = mFilter;
        // listener
        com.telnodex.colorelax.ui.share.FilterAdapter.FilterItemClickListener Listener = mListener;
        // listener != null
        boolean ListenerJavaLangObjectNull = false;



        // A null listener makes the click do nothing; the filter may be null and is passed through
        // as is.
        ListenerJavaLangObjectNull = (Listener) != (null);
        if (ListenerJavaLangObjectNull) {


            Listener.onItemClick(callbackArg_0, Filter);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
