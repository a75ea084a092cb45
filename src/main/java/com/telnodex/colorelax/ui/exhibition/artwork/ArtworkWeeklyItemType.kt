package com.telnodex.colorelax.ui.exhibition.artwork

/**
 * Each constant carries an Int in value, read in place of the ordinal.
 */
internal enum class ArtworkWeeklyItemType constructor(i: Int) {
    /**
     * Lable keeps its spelling as it stands; value 1 marks the label row, value 0 the normal row.
     */
    Normal(0), Lable(1);

    val value: Int = i

}
