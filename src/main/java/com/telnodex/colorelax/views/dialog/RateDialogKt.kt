/*
 * Declares only an empty class with no members or behavior of its own.
 */
package com.telnodex.colorelax.views.dialog

class RateDialogKt
