/*
 * Catalogues the selectable textures and image filters as two fixed lists of FilterResource
 * entries, each pairing a thumbnail drawable and a title string resource with its kind. Textures
 * are identified by a name in file and carry no transformation, while filters leave file empty and
 * carry a Glide BitmapTransformation. Both lists open with a "none" entry that has an empty file
 * and a null transform. Both are built once in the companion object, so every caller shares the
 * same transformation instances.
 */
package com.telnodex.colorelax.model

import android.graphics.PointF

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.share.transformation.BulgeDistortionFilterTransformation
import com.telnodex.colorelax.ui.share.transformation.EmbossFilterTransformation
import jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation
import com.telnodex.colorelax.ui.share.transformation.PinchDistortionFilterTransformation
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation

import jp.wasabeef.glide.transformations.BitmapTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation

/**
 * id is the thumbnail drawable and title is a string resource ID; transform is null for every
 * texture and for the "none" filter.
 */
data class FilterResource(
    val id: Int,
    val file: String,
    val title: Int,
    val type: ResourceType,
    val transform: BitmapTransformation?
) {
    /**
     * Marks whether an entry is a named texture or a transformation-backed filter; neither list
     * mixes the two kinds.
     */
    enum class ResourceType {
        FILTER, TEXTURE
    }

    companion object {
        /**
         * Position 0 is the "none" texture with an empty name, and every other entry carries its
         * own distinct texture name in file.
         */
        val textureList: List<FilterResource> = listOf(
                FilterResource(R.mipmap.texture_nonet_thumb, "", R.string.none, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_acryl_thumb, "textureAcryl", R.string.texture_acryl, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_brusht_humb, "textureBrush", R.string.texture_brush, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_watercolor_thumb, "textureWatercolor", R.string.textureWatercolor, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_pencil_thumb, "texturePencil", R.string.texturePencil, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_paper_thumb, "texturePaper", R.string.texturePaper, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_wood_thumb, "textureWood", R.string.textureWood, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_brick_thumb, "textureBrick", R.string.textureBrick, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_eggs_thumb, "textureEggs", R.string.textureEggs, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_linen_thumb, "textureLinen", R.string.textureLinen, FilterResource.ResourceType.TEXTURE, null),
                FilterResource(R.mipmap.texture_beam_thumb, "textureBeam", R.string.textureBeam, FilterResource.ResourceType.TEXTURE, null)
            )

        /**
         * Transformations built without arguments use their library defaults. Only vignette and
         * swirl set values, giving centres as fractions of the image, so PointF(0.5f, 0.5f) is the
         * middle.
         */
        val filterList: List<FilterResource> = listOf(
                FilterResource(R.mipmap.texture_nonet_thumb, "", R.string.none, FilterResource.ResourceType.FILTER, null),
                FilterResource(R.mipmap.katong, "", R.string.filter_toon, FilterResource.ResourceType.FILTER, ToonFilterTransformation()),
                FilterResource(R.mipmap.you_hua, "", R.string.filter_kuwahara, FilterResource.ResourceType.FILTER, KuwaharaFilterTransformation()),
                FilterResource(R.mipmap.yun_ying, "", R.string.filter_vignette, FilterResource.ResourceType.FILTER, VignetteFilterTransformation(PointF(0.5f, 0.5f),
                    floatArrayOf(0.0f, 0.0f, 0.0f),
                    0.3f,
                    0.75f)),
                FilterResource(R.mipmap.fu_diao, "", R.string.filter_emboss, FilterResource.ResourceType.FILTER, EmbossFilterTransformation()),
                FilterResource(R.mipmap.xiang_su, "", R.string.filter_pixelation, FilterResource.ResourceType.FILTER, PixelationFilterTransformation()),
                FilterResource(R.mipmap.xuan_wo, "", R.string.filter_swirl, FilterResource.ResourceType.FILTER, SwirlFilterTransformation(0.5f, 0.3f, PointF(0.5f, 0.5f))),
                FilterResource(R.mipmap.yu_yan, "", R.string.filter_bulge_distortion, FilterResource.ResourceType.FILTER, BulgeDistortionFilterTransformation()),
                FilterResource(R.mipmap.om_jing, "", R.string.filter_pinch_distortion, FilterResource.ResourceType.FILTER, PinchDistortionFilterTransformation()),
                FilterResource(R.mipmap.fan_se, "", R.string.filter_invert, FilterResource.ResourceType.FILTER, InvertFilterTransformation()),
                FilterResource(R.mipmap.fu_gu, "", R.string.filter_sepia, FilterResource.ResourceType.FILTER, SepiaFilterTransformation()),
                FilterResource(R.mipmap.white_black, "", R.string.filter_grayscale, FilterResource.ResourceType.FILTER, GrayscaleTransformation())
            )

    }
}
