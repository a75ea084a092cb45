/*
 * Binds a layout of nine clickable color cells and a text label to a ColorScheme and an
 * OnColorItemClickListener. The constructor maps the inflated views into a 32-slot array. It hands
 * the ImageViews and LinearLayouts to the ItemColorBinding superclass and keeps the root, the nine
 * RelativeLayout cells and the TextView itself. It then creates nine click callbacks numbered 1 to
 * 9 and marks everything dirty. setListener and setScheme store a value, set a bit in mDirtyFlags
 * and request a rebind. executeBindings then pushes the scheme's first nine list items into
 * check-marker visibility, icons and the label, and attaches the cell click handlers. A click
 * returns through _internalCallbackOnClick, which turns the callback number into a list index and
 * calls the listener.
 */
package com.telnodex.colorelax.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.telnodex.colorelax.BR;
import com.telnodex.colorelax.R;

/**
 * Implementing the callback Listener interface lets each of the nine OnClickListener objects
 * created in the constructor call back into _internalCallbackOnClick with its own source id.
 */
public class ItemColorBindingImpl extends ItemColorBinding implements com.telnodex.colorelax.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no included bindings
     * to create.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are placed by id into fixed slots of the
        // bindings array; slots 29 to 31 are the three LinearLayouts passed last to the
        // superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 29);
        sViewsWithIds.put(R.id.layout_color_list, 30);
        sViewsWithIds.put(R.id.layout_color_list2, 31);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView13;
    @NonNull
    private final android.widget.RelativeLayout mboundView16;
    @NonNull
    private final android.widget.RelativeLayout mboundView19;
    @NonNull
    private final android.widget.RelativeLayout mboundView22;
    @NonNull
    private final android.widget.RelativeLayout mboundView25;
    @NonNull
    private final android.widget.TextView mboundView28;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    // callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Bit 0x1 marks the listener as changed, 0x2 the scheme, and 0x4 a full invalidation. Starting
     * at -1L marks every bit dirty until invalidateAll replaces the value. All reads and writes
     * happen under synchronized(this), because setters may run on another thread than
     * executeBindings.
     */
    private  long mDirtyFlags = -1L;
    public ItemColorBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of 32 slots, indices 0 to
        // 31, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The slot layout follows the view tree: 0 is the root ConstraintLayout, and 1, 4, 7 … 25 are
     * the nine RelativeLayout cells kept here. The ImageViews in the cells sit at 2 … 27 and go to
     * the superclass, 28 is the TextView, and 29 to 31 are the LinearLayouts.
     */
    private ItemColorBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[29]
            );
        // Once a view has been found during mapping its tag is cleared, so the tag no longer
        // carries binding data on the live view.
        this.imageColorChecked0.setTag(null);
        this.imageColorChecked1.setTag(null);
        this.imageColorChecked2.setTag(null);
        this.imageColorChecked3.setTag(null);
        this.imageColorChecked4.setTag(null);
        this.imageColorChecked5.setTag(null);
        this.imageColorChecked6.setTag(null);
        this.imageColorChecked7.setTag(null);
        this.imageColorChecked8.setTag(null);
        this.itemIcon0.setTag(null);
        this.itemIcon1.setTag(null);
        this.itemIcon2.setTag(null);
        this.itemIcon3.setTag(null);
        this.itemIcon4.setTag(null);
        this.itemIcon5.setTag(null);
        this.itemIcon6.setTag(null);
        this.itemIcon7.setTag(null);
        this.itemIcon8.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView16 = (android.widget.RelativeLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView19 = (android.widget.RelativeLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView22 = (android.widget.RelativeLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView25 = (android.widget.RelativeLayout) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        // Associates this binding with the root view, so a later lookup of the binding for that
        // view finds this instance.
        setRootTag(root);
        // listeners
        mCallback9 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 5);
        mCallback13 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 9);
        mCallback8 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 4);
        mCallback7 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 3);
        mCallback11 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 7);
        mCallback6 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 2);
        mCallback12 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 8);
        mCallback5 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.telnodex.colorelax.generated.callback.OnClickListener(this, 6);
        // Sets only the full-invalidate bit and schedules the first executeBindings. That pass
        // sets every view, because 0x4 satisfies both the 0x6 test and the 0x4 test there.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x4 already causes every binding to run, so
                // any pending 0x1 or 0x2 bits add nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed. No child bindings are included, so nothing
            // else needs checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.telnodex.colorelax.ui.draw.ColorAdapter.OnColorItemClickListener) variable);
        }
        else if (BR.scheme == variableId) {
            setScheme((com.telnodex.colorelax.model.ColorScheme) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.telnodex.colorelax.ui.draw.ColorAdapter.OnColorItemClickListener Listener) {
        // The listener bit 0x1 is not tested in executeBindings. Changing only the listener
        // updates no view, because each click reads mListener at the moment it happens.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setScheme(@Nullable com.telnodex.colorelax.model.ColorScheme Scheme) {
        // Bit 0x2 takes part in the 0x6 test, so a new scheme, including null, refreshes every
        // marker, icon and the label on the next pass.
        this.mScheme = Scheme;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.scheme);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and clearing them under the lock means a setter that runs during this
        // pass sets fresh bits and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once into locals, so the whole pass works from one consistent
        // listener and scheme even if a setter runs meanwhile.
        com.telnodex.colorelax.ui.draw.ColorAdapter.OnColorItemClickListener listener = mListener;
        com.telnodex.colorelax.model.ColorScheme scheme = mScheme;
        java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = null;
        com.telnodex.colorelax.model.ColorItem schemeListItem4 = null;
        com.telnodex.colorelax.model.ColorItem schemeListItem1 = null;
        boolean schemeListItem4Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem6 = null;
        boolean schemeListItem1Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem3 = null;
        boolean schemeListItem6Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem0 = null;
        boolean schemeListItem3Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem8 = null;
        boolean schemeListItem0Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem5 = null;
        boolean schemeListItem8Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem2 = null;
        boolean schemeListItem5Checked = false;
        com.telnodex.colorelax.model.ColorItem schemeListItem7 = null;
        boolean schemeListItem2Checked = false;
        boolean schemeListItem7Checked = false;

        // 0x6 is the scheme bit 0x2 plus the full-invalidate bit 0x4; a change to the listener
        // alone (0x1) skips this block.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null scheme, or a scheme whose list is null, every item stays null and
                // every checked flag stays false, so all nine markers end up GONE.
                if (scheme != null) {
                    // read scheme.list
                    schemeList = scheme.getList();
                }


                // getFromList returns null for an index outside the list, so a list of, for
                // example, five items leaves items 5 to 8 null and unchecked, with no exception.
                if (schemeList != null) {
                    // read schemeList.get(4)
                    schemeListItem4 = getFromList(schemeList, 4);
                    // read schemeList.get(1)
                    schemeListItem1 = getFromList(schemeList, 1);
                    // read schemeList.get(6)
                    schemeListItem6 = getFromList(schemeList, 6);
                    // read schemeList.get(3)
                    schemeListItem3 = getFromList(schemeList, 3);
                    // read schemeList.get(0)
                    schemeListItem0 = getFromList(schemeList, 0);
                    // read schemeList.get(8)
                    schemeListItem8 = getFromList(schemeList, 8);
                    // read schemeList.get(5)
                    schemeListItem5 = getFromList(schemeList, 5);
                    // read schemeList.get(2)
                    schemeListItem2 = getFromList(schemeList, 2);
                    // read schemeList.get(7)
                    schemeListItem7 = getFromList(schemeList, 7);
                }
            if (schemeListItem4 != null) {
                // read schemeList.get(4).checked
                schemeListItem4Checked = schemeListItem4.getChecked();
            }
            // Each item has a pair of bits recording which branch its visibility expression takes.
            // For item 4, checked sets 0x400 and unchecked sets 0x200; for item 0 the pair is 0x40
            // and 0x20. The bits are set only on the local copy and never written back to
            // mDirtyFlags.
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem4Checked) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if (schemeListItem1 != null) {
                // read schemeList.get(1).checked
                schemeListItem1Checked = schemeListItem1.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem1Checked) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if (schemeListItem6 != null) {
                // read schemeList.get(6).checked
                schemeListItem6Checked = schemeListItem6.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem6Checked) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            if (schemeListItem3 != null) {
                // read schemeList.get(3).checked
                schemeListItem3Checked = schemeListItem3.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem3Checked) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if (schemeListItem0 != null) {
                // read schemeList.get(0).checked
                schemeListItem0Checked = schemeListItem0.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem0Checked) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if (schemeListItem8 != null) {
                // read schemeList.get(8).checked
                schemeListItem8Checked = schemeListItem8.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem8Checked) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if (schemeListItem5 != null) {
                // read schemeList.get(5).checked
                schemeListItem5Checked = schemeListItem5.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem5Checked) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if (schemeListItem2 != null) {
                // read schemeList.get(2).checked
                schemeListItem2Checked = schemeListItem2.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem2Checked) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if (schemeListItem7 != null) {
                // read schemeList.get(7).checked
                schemeListItem7Checked = schemeListItem7.getChecked();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(schemeListItem7Checked) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        // GONE rather than INVISIBLE, so an unchecked marker takes no layout space inside its
        // cell.
        if ((dirtyFlags & 0x6L) != 0) {

            this.imageColorChecked0.setVisibility(schemeListItem0Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked1.setVisibility(schemeListItem1Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked2.setVisibility(schemeListItem2Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked3.setVisibility(schemeListItem3Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked4.setVisibility(schemeListItem4Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked5.setVisibility(schemeListItem5Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked6.setVisibility(schemeListItem6Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked7.setVisibility(schemeListItem7Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            this.imageColorChecked8.setVisibility(schemeListItem8Checked ? android.view.View.VISIBLE : android.view.View.GONE);
            // The item may be null here when the scheme, list or index is missing, so loadResource
            // receives null in those cases.
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon0, schemeListItem0);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon1, schemeListItem1);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon2, schemeListItem2);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon3, schemeListItem3);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon4, schemeListItem4);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon5, schemeListItem5);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon6, schemeListItem6);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon7, schemeListItem7);
            com.telnodex.colorelax.ui.CustomBindingAdapter.loadResource(this.itemIcon8, schemeListItem8);
            // The label receives the whole scheme, which can be null, rather than a single item.
            com.telnodex.colorelax.ui.CustomBindingAdapter.bindTextColorScheme(this.mboundView28, scheme);
        }
        // Click handlers are attached only on full invalidation, which happens at construction.
        // The callbacks are final and look up mListener and mScheme when clicked, so later setter
        // calls need no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView10.setOnClickListener(mCallback8);
            this.mboundView13.setOnClickListener(mCallback9);
            this.mboundView16.setOnClickListener(mCallback10);
            this.mboundView19.setOnClickListener(mCallback11);
            this.mboundView22.setOnClickListener(mCallback12);
            this.mboundView25.setOnClickListener(mCallback13);
            this.mboundView4.setOnClickListener(mCallback6);
            this.mboundView7.setOnClickListener(mCallback7);
        }
    }

    // source ids 1..9 map to color items 0..8
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // listener
        com.telnodex.colorelax.ui.draw.ColorAdapter.OnColorItemClickListener listener = mListener;
        // scheme
        com.telnodex.colorelax.model.ColorScheme scheme = mScheme;

        // Example: a tap on the cell in slot 13 fires mCallback9, which has id 5. That lands in
        // case 5 and reports list index 4. Any id outside 1 to 9 matches no case and is ignored.
        switch(sourceId) {
            case 1: {
                // A click that arrives before both the listener and the scheme are set is dropped
                // quietly.
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        // The list is read again at click time, so the item passed is the one now
                        // at that index, or null if the list has since become shorter.
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 0), 0);
                    }
                }
                break;
            }
            case 2: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 1), 1);
                    }
                }
                break;
            }
            case 3: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 2), 2);
                    }
                }
                break;
            }
            case 4: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 3), 3);
                    }
                }
                break;
            }
            case 5: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 4), 4);
                    }
                }
                break;
            }
            case 6: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 5), 5);
                    }
                }
                break;
            }
            case 7: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 6), 6);
                    }
                }
                break;
            }
            case 8: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 7), 7);
                    }
                }
                break;
            }
            case 9: {
                if (listener != null && scheme != null) {
                    // scheme.list
                    java.util.List<com.telnodex.colorelax.model.ColorItem> schemeList = scheme.getList();
                    if (schemeList != null) {
                        listener.onColorItemClick(callbackArg_0, getFromList(schemeList, 8), 8);
                    }
                }
                break;
            }
        }
    }
}
