package com.telnodex.colorelax.ui.gallery.like

import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.gallery.GalleryListFragment

/** The gallery's page of the works the signed-in user likes. */
class LikeFragment : GalleryListFragment() {
    /**
     * The type is fixed, so no arguments are needed and the id stays empty.
     */
    override val requestType get() = RequestGallery.ParamType.like
}
