package com.pelvirel.genderofchild

import android.app.Activity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part under Robolectric: it starts the activities that the app asks for, as a device
 * would, and no more.
 */
object Host {

    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the app from its launcher intent. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    /** The intent of the activity that the app asked for last; null if none. */
    fun nextIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** Starts the activity that the app asked for. */
    fun next(): Activity = start(nextIntent()!!)
}
