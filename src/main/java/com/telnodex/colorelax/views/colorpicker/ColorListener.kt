package com.telnodex.colorelax.views.colorpicker

/**
 * Receives the colour picked in the colour picker, as an ARGB int.
 */
interface ColorListener {
    /**
     * Called with the colour at the moment OK is pressed, before the dialog closes.
     */
    fun onColorSelected(color: Int)
}
