/*
 * Drives MainActivity, which asks one question at a time. For blood it checks the first question's
 * text, its four answer labels and the "1/4" counter. It also checks that next stays disabled
 * until an answer is picked, that going back keeps the earlier pick, and that answering all four
 * questions opens the result. For china it answers an age spinner and then a month picker.
 */
package com.pelvirel.genderofchild

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.pelvirel.genderofchild.ui.quizemain.MainActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StepQuizTest {

    /**
     * Settling after start lets delayed posts and animations run before any view is read.
     */
    private fun open(type: TestType): Activity {
        val quiz = Host.start(Intent(Host.app, MainActivity::class.java).putExtra(TestType::class.java.simpleName, type))
        Host.settle()
        return quiz
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Every press is followed by settling, so the screen has finished changing before the next
     * check.
     */
    private fun Activity.press(id: Int) {
        findViewById<View>(id).performClick()
        Host.settle()
    }

    @Test
    fun bloodWalksItsTextQuestionsBackAndForthToTheResult() {
        val quiz = open(TestType.blood)
        val next = quiz.findViewById<Button>(R.id.next_question_button)
        assertEquals("What is the mother's blood group?", quiz.text(R.id.question))
        assertEquals(listOf("I", "II", "III", "IV"), listOf(R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4).map { quiz.text(it) })
        assertEquals("1/4", quiz.text(R.id.question_title_bottom))
        assertFalse(next.isEnabled)

        // Picking the second answer enables next.
        quiz.press(R.id.question_scb_2)
        assertTrue(next.isEnabled)
        quiz.press(R.id.next_question_button)
        assertEquals("What is the mother's Rh factor?", quiz.text(R.id.question))
        // Rh has two answers: the rows of the third and fourth keep their place but show nothing.
        assertEquals(View.INVISIBLE, quiz.findViewById<View>(R.id.question_scb_3_container).visibility)
        assertEquals(View.INVISIBLE, quiz.findViewById<View>(R.id.question_scb_4_container).visibility)
        // A new question starts with next disabled until it is answered.
        assertFalse(next.isEnabled)

        quiz.press(R.id.previous_question_button)
        assertEquals("What is the mother's blood group?", quiz.text(R.id.question))
        // Going back keeps the earlier pick, so next is enabled again without choosing anything.
        assertTrue(next.isEnabled)
        quiz.press(R.id.next_question_button)

        // Questions 2 to 4 are answered by tapping the first row's container, so a tap on the row
        // itself also picks that answer. The next press after question 4 finishes the quiz.
        for (question in 2..4) {
            quiz.press(R.id.question_scb_1_container)
            assertTrue(next.isEnabled)
            quiz.press(R.id.next_question_button)
        }
        Host.assertResultOpensFor(TestType.blood, quiz)
    }

    @Test
    fun chinaAsksASpinnerAndAMonthOnTheWayToTheResult() {
        val quiz = open(TestType.china)
        assertEquals("How old is the mother?", quiz.text(R.id.question))
        val ages = quiz.findViewById<Spinner>(R.id.spinner)
        // The age list starts at "14"; setSelection(10) picks its eleventh entry.
        assertEquals("14", ages.adapter.getItem(0))
        ages.setSelection(10)
        Host.settle()
        quiz.press(R.id.next_question_button)

        assertEquals("In which month was the baby conceived?", quiz.text(R.id.question))
        assertFalse(quiz.findViewById<Button>(R.id.next_question_button).isEnabled)
        quiz.press(R.id.question_button_select_date)
        Host.pressOk()
        // The answer shows a month name, whichever month the picker opened on.
        assertTrue(quiz.text(R.id.answer) in Host.app.resources.getStringArray(R.array.months))
        quiz.press(R.id.next_question_button)

        Host.assertResultOpensFor(TestType.china, quiz)
    }
}
