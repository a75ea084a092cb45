/*
 * Keeps one shared list, newest first, of up to nine picked colours. Each entry records its scheme
 * key, its positions and the time it was last clicked.
 */
package com.telnodex.colorelax.model

data class RecentlyColorItem(
        val schemeKey: String,
        val colorItem: ColorItem,
        var clickTime: Long,
        val position: Int,
        val itemPosition: Int) {

    companion object {
        private const val STATE_COUNT = 9

        val recentList = ArrayList<RecentlyColorItem>(STATE_COUNT)

        fun addRecent(key: String,
                      item: ColorItem,
                      position: Int,
                      itemPosition: Int) {
            // Entries match by colour value alone. A repeat pick keeps the original entry's key
            // and positions and only refreshes its time.
            val index = recentList.indexOfFirst { item.color == it.colorItem.color }
            if (index < 0) {
                recentList.add(0, RecentlyColorItem(key,
                        item,
                        System.currentTimeMillis(),
                        position,
                        itemPosition))
            } else {
                sortRecent(index)
            }
            // Each call adds at most one entry, so removing the last, oldest entry keeps the list
            // at nine. For example, a tenth new colour evicts the oldest one.
            if (recentList.size > STATE_COUNT) {
                recentList.removeAt(recentList.lastIndex)
            }
        }

        fun sortRecent(index: Int) {
            // The index must be valid. The descending sort moves the refreshed entry to the front.
            recentList[index].clickTime = System.currentTimeMillis()
            if (recentList.size > 1) {
                recentList.sortByDescending {
                    it.clickTime
                }
            }
        }
    }
}
