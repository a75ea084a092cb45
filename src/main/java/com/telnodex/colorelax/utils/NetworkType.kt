/*
 * Lists connection kinds, each with an integer code from -1 (unknown) to 5.
 */
package com.telnodex.colorelax.utils

enum class NetworkType constructor(val value: Int) {
    UNKNOWN(-1),
    DISCONNECTION(0),
    /* 2G表示 */
    DATA2G(1),
    /* 3G表示 */
    DATA3G(2),
    /* 4G表示 */
    DATA4G(3),
    /* WIFI表示 */
    WIFI(4),
    /* 5G表示*/
    DATA5G(5)
}
