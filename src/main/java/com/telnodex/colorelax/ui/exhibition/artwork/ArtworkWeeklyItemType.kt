package com.telnodex.colorelax.ui.exhibition.artwork

/**
 * Each constant carries an Int in value, read in place of the ordinal.
 */
internal enum class ArtworkWeeklyItemType(val value: Int) {
    /**
     * Value 1 marks the label row, value 0 the normal row.
     */
    Normal(0), Lable(1)
}
