/*
 * A distinct holder type that adds no members to RecyclerViewHolder.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.view.View

import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

internal class ArtworkWeeklyItemHolder(itemView: View) : RecyclerViewHolder(itemView) {

}
