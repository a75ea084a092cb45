package com.telnodex.colorelax.ui.gallery.follow

import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.gallery.GalleryListFragment

/** The gallery's page of the works of the users the signed-in user follows. */
class FollowFragment : GalleryListFragment() {
    /**
     * The type is fixed, so no arguments are needed and the id stays empty.
     */
    override val requestType get() = RequestGallery.ParamType.follow
}
