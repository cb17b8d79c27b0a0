/*
 * Walks through onboarding with its single button. After the first press the label is still
 * "Next", after the second it reads "Done", and the third press opens the test list and finishes
 * onboarding.
 */
package com.pelvirel.genderofchild

import android.widget.Button
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.ui.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun nextToDoneOpensTheListAndLaterStartsSkipOnboarding() {
        val onboarding = Host.launch()
        val next = onboarding.findViewById<Button>(R.id.onboard_next_button)

        next.performClick()
        assertEquals("Next", next.text.toString())
        next.performClick()
        assertEquals("Done", next.text.toString())
        assertFalse(onboarding.isFinishing)

        next.performClick()
        Host.assertNext(SelectTypeActivity::class.java)
        assertTrue(onboarding.isFinishing)

        // A second launch still creates OnboardingActivity, but it finishes at once and forwards
        // to the list, so the completed first pass was remembered.
        val again = Host.launch()
        assertTrue(again is OnboardingActivity)
        assertTrue(again.isFinishing)
        Host.assertNext(SelectTypeActivity::class.java)
    }
}
