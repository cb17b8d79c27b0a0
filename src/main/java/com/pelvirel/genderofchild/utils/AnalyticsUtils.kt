package com.pelvirel.genderofchild.utils

import android.app.Application
import android.util.Log

/**
 * No analytics service is reached: set-up only logs, and exceptions go to the Android log.
 */
object AnalyticsUtils {

    private const val TAG = "AnalyticsUtils"

    fun initAll(app: Application) {
        Log.i(TAG, "analytics set up for ${app.packageName}")
    }

    fun logException(e: Throwable) {
        Log.e(TAG, "exception", e)
    }
}
