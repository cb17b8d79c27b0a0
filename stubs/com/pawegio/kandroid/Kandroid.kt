// Stand-in for the kandroid library's helpers (not served by any registry): only the three that
// the app calls.
package com.pawegio.kandroid

import android.os.Handler
import android.os.Looper
import android.util.Log

/** Runs [action] on a new background thread. */
fun runAsync(action: () -> Unit) {
    Thread(action).start()
}

/** Posts [action] to the main thread, to run after [delayMillis]. */
fun runDelayedOnUiThread(delayMillis: Long, action: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(action, delayMillis)
}

/** Writes a debug line to the Android log. */
fun d(msg: String) {
    Log.d("kandroid", msg)
}
