/*
 * Describes a colour scheme and builds its ColorItem list on first read. Titles containing
 * "custom" take saved items from the database where present, and other schemes always start from
 * colors.
 */
package com.telnodex.colorelax.model

data class ColorScheme(
    val title: String,
    val text: String,
    val texten: String,
    val premium: Boolean,
    val colors: ArrayList<String>,
    //颜色列表
    private var mColorItemList: List<ColorItem>
) {
    /**
     * 初始化加载
     */
    private fun initList(index: Int): ColorItem = when (title.contains("custom")) {
        false -> ColorItem(colors[index], title, index, false)
        else -> ColorItem.findFirst(index, title)
            ?: ColorItem(colors[index], title, index, false)
    }

    /**
     * 数据结果
     */
    val list: List<ColorItem> get() {
        if (mColorItemList == null || mColorItemList.isEmpty()) {
            // Rebuilt only while empty, with one item per colour and the index used as its
            // position.
            mColorItemList = colors.mapIndexed { index, _ -> initList(index) }
        }
        return mColorItemList
    }
}
