package com.telnodex.colorelax.network

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.telnodex.colorelax.Definition
import org.json.JSONObject
import java.io.ByteArrayOutputStream

/**
 * The app's one Volley queue, made by the Application; its answers are delivered on the main thread.
 */
class NetWorkUtils private constructor() {

    /**
     * initRequestQueue must run before any request. Until then every request throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestQueue: RequestQueue

    fun initRequestQueue(context: Context) {
        // The application context keeps the long-lived queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.applicationContext)
    }

    fun jsonGetRequest(url: String, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        // With a null body Volley's JsonObjectRequest sends a GET, with a body a POST.
        requestQueue.add(JsonObjectRequest(url, null, listener, errorListener))
    }

    fun jsonPostRequest(url: String, body: JSONObject, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener) {
        requestQueue.add(JsonObjectRequest(url, body, listener, errorListener))
    }

    companion object {
        /** The game server's address: the setting colorelax.server, which runs and tests point at the stand-in. */
        @JvmStatic
        val HOST: String
            get() = System.getProperty("colorelax.server", "http://127.0.0.1:8080")

        private val instance = NetWorkUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** The signed-in user's id, or "" while logged out. */
internal fun userId(): String = Definition.USER_BEAN?.data?.auth?.uid ?: ""

/**
 * PNG is lossless, so the quality 100 has no effect. NO_WRAP keeps the Base64 on one line, with no
 * line breaks inside the JSON string.
 */
internal fun base64Png(bitmap: Bitmap): String {
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/**
 * Asks the server at path (GET, or POST with a body); an answer with code 0 goes to success, any
 * other code to error with its message, a failed connection to error with null.
 */
internal fun serverRequest(path: String, body: JSONObject?, success: (JSONObject) -> Unit, error: (String?) -> Unit) {
    val onAnswer = Response.Listener<JSONObject> {
        // A missing code counts as -1 and so as an error. The message falls back to "info", then
        // to "". Only a failed connection gives error a null.
        if (it.optInt("code", -1) == 0) success(it) else error(it.optString("message", it.optString("info")))
    }
    val onError = Response.ErrorListener { error(null) }
    if (body == null) NetWorkUtils.getInstance().jsonGetRequest(NetWorkUtils.HOST + path, onAnswer, onError)
    else NetWorkUtils.getInstance().jsonPostRequest(NetWorkUtils.HOST + path, body, onAnswer, onError)
}
