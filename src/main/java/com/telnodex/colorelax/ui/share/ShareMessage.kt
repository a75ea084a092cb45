/*
 * ShareMessage carries the bitmap, both painting objects and the change flag to ShareFragment as a
 * sticky EventBus event. The fragment removes the event after use.
 */
package com.telnodex.colorelax.ui.share

import android.graphics.Bitmap

import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal

import java.io.Serializable

data class ShareMessage(val bitmap: Bitmap,
                        val painting: Painting,
                        val paintingLocal: PaintingLocal,
                        val hasChanged: Boolean) : Serializable
