/*
 * Drives NewQuizActivity, which shows every question on one screen, once for each TestType. It
 * counts the screen's questions, answers them one by one, and checks that see-result unlocks only
 * after the last answer, then opens ResultActivity for that type. A second test answers a month
 * and leaves through the info button.
 */
package com.pelvirel.genderofchild

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizenew.NewQuizActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuizTest {

    /**
     * The extra's key is the simple class name "TestType", the same key that
     * Host.assertResultOpensFor reads back.
     */
    private fun open(type: TestType): Activity =
        Host.start(Intent(Host.app, NewQuizActivity::class.java).putExtra(TestType::class.java.simpleName, type))

    /** Every way the screen asks: its spinners, and its month buttons (answered in the picker). */
    private fun questions(quiz: Activity) =
        Host.views(quiz.findViewById(R.id.activity_new_quiz_fragment_container))
            .filter { it is Spinner || (it is Button && it.id != R.id.see_result_button) }

    /**
     * A Spinner gets index 2 set directly. Any other question is a month button: clicking it opens
     * the picker and pressOk confirms it. Settling afterwards lets posted work finish before the
     * next check.
     */
    private fun answer(question: View) {
        if (question is Spinner) {
            question.setSelection(2)
        } else {
            question.performClick()
            Host.pressOk()
        }
        Host.settle()
    }

    @Test
    fun eachTestEnablesSeeResultOnceAllIsAnsweredAndOpensItsResult() {
        // The expected number of questions per type; blood, for example, needs 4 answers before
        // see-result unlocks.
        val asked = mapOf(TestType.refreshblood to 2, TestType.blood to 4, TestType.china to 2, TestType.maya to 2, TestType.japan to 3)
        val titles = mapOf(TestType.refreshblood to "Blood renewal", TestType.blood to "Blood group",
            TestType.china to "Ancient Chinese calendar", TestType.maya to "Maya calendar", TestType.japan to "Japanese calendar")
        for (type in TestType.values()) {
            val quiz = open(type)
            assertEquals(titles[type], quiz.findViewById<TextView>(R.id.activity_new_quiz_question_title).text.toString())
            val seeResult = quiz.findViewById<Button>(R.id.see_result_button)
            val questions = questions(quiz)
            assertEquals(type.name, asked[type], questions.size)

            // The disabled check runs before each answer, so see-result must stay off until the
            // very last answer is given.
            questions.forEach {
                assertFalse(type.name, seeResult.isEnabled)
                answer(it)
            }
            assertTrue(type.name, seeResult.isEnabled)

            seeResult.performClick()
            Host.assertResultOpensFor(type, quiz)
        }
    }

    @Test
    fun aMonthShowsOnItsButtonAndBackReturnsToTheList() {
        val quiz = open(TestType.japan)
        val month = quiz.findViewById<Button>(R.id.button_select_date_2)
        // After OK the button shows the chosen month's name. The check accepts any name in the
        // array because the picker opens on the current month.
        answer(month)
        val months = Host.app.resources.getStringArray(R.array.months)
        assertTrue(month.text.toString() in months)

        // The info button returns to the list and finishes the quiz.
        quiz.findViewById<View>(R.id.activity_new_quiz_info_button).performClick()
        Host.assertNext(SelectTypeActivity::class.java)
        assertTrue(quiz.isFinishing)
    }
}
