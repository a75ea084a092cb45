package com.telnodex.colorelax.views.dialog

/**
 * Empty class with no members.
 */
class RateDialogKt
