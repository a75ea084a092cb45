package com.telnodex.colorelax.channel

/**
 * Told when a rewarded video has been watched to its end.
 */
interface VideoCompleteListener {
    /**
     * Before ChannelMananger.initSDK this is never called.
     */
    fun onVideoComplete()
}
