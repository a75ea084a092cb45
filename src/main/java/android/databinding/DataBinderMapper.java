package android.databinding;

import android.view.View;

import com.telnodex.colorelax.R;

/**
 * What the data-binding compiler generates for this app, with the members that DataBindingUtil
 * and ViewDataBinding 1.3.1 use. Layout LAYOUTS[i] is bound by
 * com.telnodex.colorelax.databinding.BINDINGS[i]BindingImpl, found by its name, so each binding
 * class joins the build on its own.
 */
class DataBinderMapper {
    /** The manifest's minSdkVersion; ViewDataBinding reads it. */
    final static int TARGET_MIN_SDK = 19;
    /**
     * LAYOUT_IDS, LAYOUTS and BINDINGS are parallel: entry i of each describes the same layout, so
     * all three must grow, shrink and reorder together.
     */
    private static final int[] LAYOUT_IDS = {R.layout.item_banner, R.layout.item_color,
            R.layout.item_color_list, R.layout.item_color_scheme, R.layout.item_color_type,
            R.layout.item_feedback_image, R.layout.item_filter_list, R.layout.item_painting_list,
            R.layout.item_share_platform};
    private static final String[] LAYOUTS = {"item_banner", "item_color", "item_color_list",
            "item_color_scheme", "item_color_type", "item_feedback_image", "item_filter_list",
            "item_painting_list", "item_share_platform"};
    private static final String[] BINDINGS = {"ItemBanner", "ItemColor", "ItemColorList",
            "ItemColorScheme", "ItemColorType", "ItemFeedbackImage", "ItemFilterList",
            "ItemPaintingList", "ItemSharePlatform"};
    /** Variable names by their id in com.telnodex.colorelax.BR. */
    private static final String[] BR_NAMES = {"_all", "filter", "item", "scheme", "painting",
            "listener", "callback", "lock", "banner", "video", "position", "platform", "element"};

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            if (LAYOUT_IDS[i] != layoutId) {
                continue;
            }
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // A bound layout's root carries the tag "layout/<name>_0". For item_color that is
            // "layout/item_color_0". A view from another layout is rejected here rather than bound
            // to the wrong class.
            if (!("layout/" + LAYOUTS[i] + "_0").equals(tag)) {
                throw new IllegalArgumentException("The tag for " + LAYOUTS[i] + " is invalid. Received: " + tag);
            }
            try {
                // The class is found by name at run time, so a missing or renamed ...BindingImpl
                // shows up only as the RuntimeException below.
                return (ViewDataBinding) Class.forName("com.telnodex.colorelax.databinding." + BINDINGS[i] + "BindingImpl")
                        .getConstructor(DataBindingComponent.class, View.class)
                        .newInstance(bindingComponent, view);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot bind " + LAYOUTS[i], e);
            }
        }
        // A layout id not listed here gives null, not an exception.
        return null;
    }

    /** No layout here has a merge root, so none is bound from several views. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (("layout/" + LAYOUTS[i] + "_0").equals(tag)) {
                return LAYOUT_IDS[i];
            }
        }
        // 0 when no listed layout has this tag, a null tag included.
        return 0;
    }

    String convertBrIdToString(int id) {
        // Ids outside 0..12 give null. BR_NAMES[id] must name BR's field with that value.
        return id < 0 || id >= BR_NAMES.length ? null : BR_NAMES[id];
    }
}
