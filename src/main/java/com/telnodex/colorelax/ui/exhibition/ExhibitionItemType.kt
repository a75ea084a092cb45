/*
 * Labels the two kinds of exhibition rows, each with an integer index.
 */
package com.telnodex.colorelax.ui.exhibition

internal enum class ExhibitionItemType(val index: Int) {
    Header(1), Normal(2)
}
