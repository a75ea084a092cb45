/*
 * Hook that CrashHandler calls when an uncaught exception reaches it.
 */
package com.telnodex.colorelax.app

@FunctionalInterface
interface AppExceptionListener {
    fun onAppException()
}
