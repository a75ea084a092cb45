/*
 * A palette group parsed from JSON: display text, a resource, and its ColorScheme children.
 * ElementFactory reads Palettes.json from the app assets, parses it with Gson into a map of
 * groups, and caches the map. Later calls return the cached map and ignore their context.
 */
package com.telnodex.colorelax.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

data class ColorElement(val text: String,
                        val texten: String,
                        val resource: String,
                        val children: ArrayList<ColorScheme>) {

    companion object {
        const val KEY_PURE = "pureColor"
        const val KEY_CUSTOM = "customColor"
        const val KEY_SUBJECT = "subjectColor"
        const val KEY_GRADIENT = "gradient"
        const val KEY_AXIAL = "axialGradient"
        const val KEY_RADIAL = "radialGradient"
        const val KEY_TEXTURE = "texture"
    }

    object ElementFactory {
        private const val palettesFilename = "Palettes.json"
        private var palettes: HashMap<String, ColorElement>? = null

        private fun getElementFromJson(context: Context, filename: String): String {
            // open throws IOException if the asset is missing, before anything is cached.
            val reader = InputStreamReader(context.resources.assets.open(filename))
            val bufferedReader = BufferedReader(reader)
            val builder = StringBuilder()
            // readLine strips line breaks, so lines are joined without separators; fine for JSON.
            // use closes the reader and the asset stream, also when reading throws.
            bufferedReader.use {
                while (true) {
                    val line = bufferedReader.readLine()
                    if (line != null) {
                        builder.append(line)
                    } else {
                        break
                    }
                }
            }
            return builder.toString()
        }

        private fun translationElementJson(json: String): HashMap<String, ColorElement> {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds ColorElement
            // values with typed children instead of plain maps.
            return Gson().fromJson(json, object : TypeToken<HashMap<String, ColorElement>>() {}.type)
        }

        fun generatePalettes(context: Context): HashMap<String, ColorElement> {
            // Parsing happens only on the first call. If the file is empty, Gson returns null,
            // palettes stays null, and the !! below throws NullPointerException.
            if (palettes == null) {
                palettes = translationElementJson(getElementFromJson(context, palettesFilename))
            }
            return palettes!!
        }
    }
}
