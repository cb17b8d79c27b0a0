/*
 * Checks SelectTypeActivity and InfoActivity. With maya stored as a girl and japan as a boy, the
 * five result slots show the female and then the male image in their colours, with question marks
 * in the rest. The rows list the five tests in a fixed order with a mark only on maya and japan,
 * and a row opens InfoActivity for its own test. InfoActivity shows its test's title and text, and
 * either runs the quiz or goes back to the list.
 */
package com.pelvirel.genderofchild

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.InfoActivity
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizenew.NewQuizActivity
import com.pelvirel.genderofchild.utils.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestListTest {

    /**
     * The shadow records the resource id the drawable was created from, so images are compared by
     * id.
     */
    private fun imageOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * Turns a colour resource into its ARGB int, the form ColorDrawable.color returns.
     */
    private fun colour(id: Int) = ContextCompat.getColor(Host.app, id)

    @Test
    fun listShowsStoredResultsAndARowOpensItsInfo() {
        // Only completion and gender are written here; no opened flag is set, yet the test expects
        // the row mark on exactly these two tests.
        PrefsUtils.setTestWasCompleted(TestType.maya, Host.app)
        PrefsUtils.setTestGenderResult(TestType.maya, Gender.Female, Host.app)
        PrefsUtils.setTestWasCompleted(TestType.japan, Host.app)
        PrefsUtils.setTestGenderResult(TestType.japan, Gender.Male, Host.app)

        val list = Host.start(Intent(Host.app, SelectTypeActivity::class.java))

        // Completed results fill the first slots, in test order; the rest wait.
        val slots = listOf(R.id.test_1, R.id.test_2, R.id.test_3, R.id.test_4, R.id.test_5).map { list.findViewById<ImageView>(it) }
        assertEquals(R.drawable.female, imageOf(slots[0]))
        assertEquals(colour(R.color.female_color), (slots[0].background as ColorDrawable).color)
        assertEquals(R.drawable.male, imageOf(slots[1]))
        assertEquals(colour(R.color.male_color), (slots[1].background as ColorDrawable).color)
        slots.drop(2).forEach { assertEquals(R.drawable.question, imageOf(it)) }
        // The tap-here bar stays hidden with two of five tests done; ResultTest shows it once all
        // five are done.
        assertEquals(View.GONE, list.findViewById<View>(R.id.tap_to_here_container).visibility)

        val rows = list.findViewById<RecyclerView>(R.id.select_type_list)
        // All five rows are laid out under Robolectric, so childCount equals the number of items.
        assertEquals(5, rows.childCount)
        val titles = (0 until 5).map { rows.getChildAt(it).findViewById<TextView>(R.id.type_item_list_title_main).text.toString() }
        assertEquals(listOf("Ancient Chinese calendar", "Blood renewal", "Maya calendar", "Blood group", "Japanese calendar"), titles)
        val marks = (0 until 5).map { rows.getChildAt(it).findViewById<View>(R.id.type_item_list_was_opened).visibility }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE), marks)

        // Row 3 is "Blood group" in the title list, so the extra must be blood; this shows that a
        // row opens its own test rather than one chosen by position.
        rows.getChildAt(3).performClick()
        val info = Host.assertNext(InfoActivity::class.java)
        assertEquals(TestType.blood, info.getSerializableExtra(TestType::class.java.simpleName))
    }

    @Test
    fun infoShowsItsTestAndRunsItsQuizOrGoesBack() {
        val intent = Intent(Host.app, InfoActivity::class.java).putExtra(TestType::class.java.simpleName, TestType.maya)
        val info = Host.start(intent)

        assertEquals("Maya calendar", info.findViewById<TextView>(R.id.activity_info_title_main).text.toString())
        assertTrue(info.findViewById<TextView>(R.id.activity_info_main_text).text.startsWith("The Maya"))
        // The maya text sits on a blue_main_dark background.
        assertEquals(colour(R.color.blue_main_dark), (info.findViewById<View>(R.id.activity_info_main_text).background as ColorDrawable).color)

        info.findViewById<Button>(R.id.run_quiz_button).performClick()
        val quiz = Host.assertNext(NewQuizActivity::class.java)
        assertEquals(TestType.maya, quiz.getSerializableExtra(TestType::class.java.simpleName))
        // Running the quiz also finishes the info screen.
        assertTrue(info.isFinishing)

        // A new instance is started from the same intent because the first one is already
        // finishing.
        val again = Host.start(intent)
        again.findViewById<Button>(R.id.activity_info_back_button).performClick()
        Host.assertNext(SelectTypeActivity::class.java)
    }
}
