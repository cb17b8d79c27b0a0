/*
 * Covers the single-test result and the overall result. ResultActivity starts with its result
 * hidden and reveals it after background work, by which point that test is stored as completed
 * with a gender. ResultActivityNew is reached from the list's status bar only after a rewarded
 * video. It shows percentages drawn from every stored result, can share the verdict, and its
 * play-again button clears every completion. Robolectric gives each test a fresh application, so
 * stored preferences start empty.
 */
package com.pelvirel.genderofchild

import adnetwork.AdNetwork
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.ResultActivity
import com.pelvirel.genderofchild.ui.ResultActivityNew
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.PrefsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ResultTest {

    /**
     * fill is a static field on AdNetwork, so it is set back to false after each test to keep a
     * true value from reaching later tests.
     */
    @After
    fun noAds() {
        AdNetwork.fill = false
    }

    @Test
    fun quizResultIsShownAfterTheSlidesStoredAndDoneOpensTheList() {
        val intent = Intent(Host.app, ResultActivity::class.java).putExtra(TestType::class.java.simpleName, TestType.maya)
        val result = Host.start(intent)
        val container = result.findViewById<View>(R.id.result_container)
        assertEquals(View.GONE, container.visibility)

        // The result appears only after background threads finish, so this polls in real time for
        // up to 15 seconds while running the main looper.
        Host.waitFor(15) { container.visibility == View.VISIBLE }

        assertTrue(PrefsUtils.isTestTypeWasCompleted(TestType.maya, Host.app))
        val gender = PrefsUtils.getTestGenderResult(TestType.maya, Host.app)
        // The expected verdict is derived from whichever gender was stored, so the check holds for
        // either outcome.
        val verdict = if (gender == Gender.Male) "It's a boy" else "It's a girl"
        assertEquals(verdict, result.findViewById<TextView>(R.id.gender_result).text.toString())
        // Only the opened test is marked completed.
        TestType.values().filter { it != TestType.maya }.forEach { assertFalse(PrefsUtils.isTestTypeWasCompleted(it, Host.app)) }

        result.findViewById<Button>(R.id.done_button).performClick()
        Host.assertNext(SelectTypeActivity::class.java)
    }

    /** Three girls and two boys stored, all five tests done; the status bar asks for a video. */
    private fun allDoneList(): SelectTypeActivity {
        // zip pairs the genders with TestType.values() in declaration order; both lists have five
        // entries, so every type gets one. That gives 3 girls and 2 boys, which is 60% against
        // 40%.
        listOf(Gender.Female, Gender.Male, Gender.Female, Gender.Male, Gender.Female).zip(TestType.values()).forEach { (gender, type) ->
            PrefsUtils.setTestWasCompleted(type, Host.app)
            PrefsUtils.setTestGenderResult(type, gender, Host.app)
        }
        val list = Host.start(Intent(Host.app, SelectTypeActivity::class.java)) as SelectTypeActivity
        list.findViewById<View>(R.id.test_progress_bar).performClick()
        return list
    }

    private fun pressWatchVideo() = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_ok).performClick()

    @Test
    fun overallResultCountsStoredResultsSharesAndPlaysAgain() {
        val list = allDoneList()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tap_to_here_container).visibility)
        // With all five tests done, tapping a row starts no activity.
        list.findViewById<RecyclerView>(R.id.select_type_list).getChildAt(0).performClick()
        assertNull(Host.nextIntent())

        // With fill set to true, pressing watch-video leads on to ResultActivityNew.
        AdNetwork.fill = true
        pressWatchVideo()
        val overall = Host.next()
        assertTrue(overall is ResultActivityNew)
        val playAgain = overall.findViewById<Button>(R.id.play_again_btn)
        Host.waitFor(15) {
            // 3 of 5 girls gives "60%". The test waits for both the percentage and the play-again
            // button, since both appear only after background work.
            playAgain.visibility == View.VISIBLE && overall.findViewById<TextView>(R.id.girl_txt_percent).text.toString() == "60%"
        }
        assertEquals(View.VISIBLE, overall.findViewById<View>(R.id.done_button_new).visibility)
        assertEquals("40%", overall.findViewById<TextView>(R.id.boy_txt_percent).text.toString())
        assertEquals("It's a girl", overall.findViewById<TextView>(R.id.result).text.toString())

        // Sharing wraps an ACTION_SEND intent in a chooser. Its HTML text is the verdict and its
        // plain text ends with the app's package id.
        overall.findViewById<Button>(R.id.share_to_friend_btn).performClick()
        val chooser = Host.nextIntent()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("It's a girl", share.getCharSequenceExtra(Intent.EXTRA_HTML_TEXT).toString())
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=com.pelvirel.genderofchild"))

        // Playing again returns to the list and clears the completed flag of every test.
        playAgain.performClick()
        Host.assertNext(SelectTypeActivity::class.java)
        TestType.values().forEach { assertFalse(PrefsUtils.isTestTypeWasCompleted(it, Host.app)) }
    }

    @Test
    fun withoutAVideoTheOverallResultStaysShut() {
        allDoneList()
        // fill is never set to true here, so pressing watch-video shows the failure toast and
        // opens nothing.
        pressWatchVideo()
        assertEquals("Failed to load video, Please, try again later", ShadowToast.getTextOfLatestToast())
        assertNull(Host.nextIntent())
    }
}
