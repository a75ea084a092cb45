/*
 * Maps a notification kind's name to its numeric code: getType("like") returns 3, and an unknown
 * name throws.
 */
package com.telnodex.colorelax.model.pojo

enum class NotificationType(val type: Int) {
    system(1),
    send(2),
    like(3),
    follow(4),
    comment(5);

    companion object {
        fun getType(name: String): Int {
            return valueOf(name).type
        }
    }
}
