package com.telnodex.colorelax.network

/** The address of an uploaded avatar, 512 pixels square. */
data class UserAvatar(val avatar512: String)
