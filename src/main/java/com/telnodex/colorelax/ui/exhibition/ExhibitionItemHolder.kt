/*
 * Holds a list row's view and finds its art image view once, when the holder is built.
 */
package com.telnodex.colorelax.ui.exhibition

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.telnodex.colorelax.R

internal class ExhibitionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var artImage: ImageView = itemView.findViewById(R.id.art_image)
}
