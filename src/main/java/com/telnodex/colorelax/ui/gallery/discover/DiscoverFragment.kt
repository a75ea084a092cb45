package com.telnodex.colorelax.ui.gallery.discover

import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.gallery.GalleryListFragment

/** The gallery's first page: all published works, newest first. */
class DiscoverFragment : GalleryListFragment() {
    /**
     * The type is fixed, so no arguments are needed and the id stays empty.
     */
    override val requestType get() = RequestGallery.ParamType.discover
}
