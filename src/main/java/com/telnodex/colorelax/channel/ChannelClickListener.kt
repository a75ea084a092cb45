package com.telnodex.colorelax.channel

/**
 * Told of a click on a channel's ad.
 */
interface ChannelClickListener
