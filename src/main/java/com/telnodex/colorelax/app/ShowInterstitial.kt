package com.telnodex.colorelax.app

/**
 * 显示插页广告
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ShowInterstitial
