/*
 * Pairs a user id with a name, persisted through LitePal's DataSupport.
 */
package com.telnodex.colorelax.model

import org.litepal.crud.DataSupport

data class User(var userId: String, var userName: String) : DataSupport()
