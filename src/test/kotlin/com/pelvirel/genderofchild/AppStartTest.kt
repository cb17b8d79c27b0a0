/*
 * Starts the app from its launcher intent and checks four things: the first screen is
 * OnboardingActivity, App.context is the Application, the ad network was initialized, and the
 * onboarding button reads "Next".
 */
package com.pelvirel.genderofchild

import adnetwork.AdNetwork
import android.widget.Button
import com.pelvirel.genderofchild.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherRunsAppSetUpAndShowsOnboarding() {
        val first = Host.launch()

        assertTrue(first is OnboardingActivity)
        assertSame(Host.app, App.context)
        assertTrue(AdNetwork.initialized)
        assertEquals("Next", first.findViewById<Button>(R.id.onboard_next_button).text.toString())
    }
}
