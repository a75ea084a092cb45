package com.telnodex.colorelax.app

/**
 * 检查更新
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class CheckUpdate
