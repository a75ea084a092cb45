package com.telnodex.colorelax.network

import org.json.JSONObject

/** Saves the signed-in user's profile: nickname, birthday ("yyyy-M-d" or ""), sex ("0" secret, "1" male, "2" female), signature. */
class UserInfoSettingRequest(private val success: () -> Unit, private val error: () -> Unit) {

    /**
     * The body builds up across setters, so only fields that were set are sent.
     */
    private val body = JSONObject()

    fun setNickname(nickname: String) = apply { body.put("nickname", nickname) }

    fun setBirthday(birthday: String) = apply { body.put("birthday", birthday) }

    fun setSex(sex: String) = apply { body.put("sex", sex) }

    fun setSignature(signature: String) = apply { body.put("signature", signature) }

    /**
     * uid is added last, so it is always present. A second request() on this object sends the
     * earlier fields again.
     */
    fun request() = serverRequest("/api/user/setting", body.put("uid", userId()), { success() }, { error() })
}
