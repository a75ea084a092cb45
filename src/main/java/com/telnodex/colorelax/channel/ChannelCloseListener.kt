package com.telnodex.colorelax.channel

/**
 * Told when an interstitial ad has been closed.
 */
interface ChannelCloseListener {
    /**
     * The caller continues from here once the interstitial is gone.
     */
    fun onCloseCallback()
}
