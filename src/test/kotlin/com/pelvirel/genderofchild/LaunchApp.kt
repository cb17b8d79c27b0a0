package com.pelvirel.genderofchild

import android.graphics.Rect
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not one of the tests (the build leaves it out of them): `mvn -q test -Dtest=LaunchApp` starts
 * the app from its launcher intent under Robolectric and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        val screen = Host.launch()
        println("First screen: ${screen.javaClass.simpleName}")
        Host.views(screen.window.decorView).filterIsInstance<TextView>().filter { it.getGlobalVisibleRect(Rect()) && it.text.isNotEmpty() }
            .forEach { println("  ${it.javaClass.simpleName}: ${it.text}") }
    }
}
