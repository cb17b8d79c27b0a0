package com.pelvirel.genderofchild

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.pelvirel.genderofchild.ui.ResultActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The host's part under Robolectric: it starts the activities that the app asks for, as a device
 * would, and lets time pass on the main thread.
 */
object Host {

    val app get() = RuntimeEnvironment.getApplication()

    fun launcherIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Starts the app from its launcher intent. */
    fun launch(): Activity = start(launcherIntent())

    @Suppress("UNCHECKED_CAST")
    fun controller(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    fun start(intent: Intent): Activity = controller(intent).get()

    /** The intent of the activity that the app asked for last; null if none. */
    fun nextIntent(): Intent? = shadowOf(app).nextStartedActivity

    /** Asserts that the app asked for an activity of [type] last, and gives its intent. */
    fun assertNext(type: Class<out Activity>): Intent {
        val intent = nextIntent()!!
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    /** Asserts that a quiz closed and asked for the result of [type]. */
    fun assertResultOpensFor(type: TestType, quiz: Activity) {
        assertEquals(type, assertNext(ResultActivity::class.java).getSerializableExtra(TestType::class.java.simpleName))
        assertTrue(quiz.isFinishing)
    }

    /** Starts the activity that the app asked for. */
    fun next(): Activity = start(nextIntent()!!)

    /** The view and all below it. */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Lets the main thread run what is due within the next second (animations, delayed posts). */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The user presses OK in the dialog on top. */
    fun pressOk() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** Waits in real time for the app's background threads, running the main thread meanwhile. */
    fun waitFor(seconds: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertTrue("timed out", done())
    }
}
