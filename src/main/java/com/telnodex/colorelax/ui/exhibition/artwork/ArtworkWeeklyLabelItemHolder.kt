/*
 * A second distinct holder type, also adding no members to RecyclerViewHolder.
 */
package com.telnodex.colorelax.ui.exhibition.artwork

import android.view.View

import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

internal class ArtworkWeeklyLabelItemHolder(itemView: View) : RecyclerViewHolder(itemView) {

}
