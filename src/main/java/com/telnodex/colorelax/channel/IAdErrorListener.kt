/*
 * Declares the callback through which ad errors are reported; implementations may throw
 * IOException.
 */
package com.telnodex.colorelax.channel

import java.io.IOException

interface IAdErrorListener {

    @Throws(IOException::class)
    fun onAdError(errMsg: String?)
}
