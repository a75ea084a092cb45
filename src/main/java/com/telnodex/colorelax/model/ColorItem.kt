/*
 * Stores one colour slot of a scheme with LitePal, matching rows by position and parent name for
 * both saving and lookup.
 */
package com.telnodex.colorelax.model

import org.litepal.crud.DataSupport

data class ColorItem(var color: String, val parent: String, val position: Int, var checked: Boolean = false) : DataSupport() {

    companion object {
        //保存
        fun saveToDb(item: ColorItem) {
            item.apply {
                // Updates the row matching this position and parent, or inserts one if none
                // exists.
                saveOrUpdate("position=$position and parent=?", parent)
            }
        }

        //查找
        fun findFirst(position: Int, parent: String): ColorItem? = DataSupport.where("position=$position and parent=?", parent).findFirst(ColorItem::class.java)
    }
}
