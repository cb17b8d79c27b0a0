/*
 * Shows one numbered question with two to four answers, each a row holding a check box, and keeps
 * at most one box checked. The factory sets the 1-based question number, the test type and the
 * listener. initQuestion fills in the texts and hides rows three and four when their answer text
 * is empty. setupViews then binds both row taps and box checks to selectAnswer. selectAnswer
 * clears all four boxes, checks the chosen one, and reports the previous and new answer before
 * storing the new one.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.dependencies.SmoothCheckBox
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.QuizUtils

class QuestionTextFragment : Fragment() {
    private var questionNumber = 0
    private var testType: TestType = TestType.china
    /**
     * -1 means nothing has been chosen. Any other value is replayed by setupViews when the view is
     * recreated, which checks that box again.
     */
    private var selectedResult: Int? = -1
    private var selectAnswerListener: ISelectAnswer? = null

    companion object {
        fun newInstance(number: Int, type: TestType, l: ISelectAnswer): QuestionTextFragment {
            val fragment = QuestionTextFragment()
            fragment.questionNumber = calculateQuestionNumber(number)
            fragment.testType = type
            fragment.selectAnswerListener = l
            return fragment
        }

        // Question numbers are 1-based
        private fun calculateQuestionNumber(number: Int): Int{
            return number + 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_question_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initQuestion()

        setupViews()
    }

    private fun initQuestion() {
        getView().findViewById<TextView>(R.id.question).setText(QuizUtils.getQuestionString(activity, questionNumber, testType.name))
        getView().findViewById<TextView>(R.id.answer_1).setText(QuizUtils.getAnswerString(activity, questionNumber, 1, testType.name))
        getView().findViewById<TextView>(R.id.answer_2).setText(QuizUtils.getAnswerString(activity, questionNumber, 2, testType.name))

        // Rows 3 and 4 are optional: an empty answer string means the question has fewer answers.
        // INVISIBLE hides the row but keeps its space in the layout, so the rows above do not
        // shift.
        val answer3 = QuizUtils.getAnswerString(activity, questionNumber, 3, testType.name)
        if(answer3.isNotEmpty()) {
            getView().findViewById<TextView>(R.id.answer_3).setText(answer3)
        } else {
            getView().findViewById<RelativeLayout>(R.id.question_scb_3_container).visibility = View.INVISIBLE
        }

        val answer4 = QuizUtils.getAnswerString(activity, questionNumber, 4, testType.name)
        if(answer4.isNotEmpty()) {
            getView().findViewById<TextView>(R.id.answer_4).setText(answer4)
        } else {
            getView().findViewById<RelativeLayout>(R.id.question_scb_4_container).visibility = View.INVISIBLE
        }
    }

    private fun setupViews() {
        // Both the whole row and its check box lead to selectAnswer, so a tap anywhere on a row
        // picks that answer.
        getView().findViewById<RelativeLayout>(R.id.question_scb_1_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectAnswer(1)
            }
        })
        getView().findViewById<RelativeLayout>(R.id.question_scb_2_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectAnswer(2)
            }
        })
        getView().findViewById<RelativeLayout>(R.id.question_scb_3_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectAnswer(3)
            }
        })
        getView().findViewById<RelativeLayout>(R.id.question_scb_4_container).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                selectAnswer(4)
            }
        })
        // Only a box becoming checked counts as a choice. An uncheck event does nothing here, so
        // it never reports an answer by itself.
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_1).setOnCheckedChangeListener(object : SmoothCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(box: SmoothCheckBox, isChecked: Boolean) {
                if(isChecked) {
                    selectAnswer(1)
                }
            }
        })
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_2).setOnCheckedChangeListener(object : SmoothCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(box: SmoothCheckBox, isChecked: Boolean) {
                if(isChecked) {
                    selectAnswer(2)
                }
            }
        })
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_3).setOnCheckedChangeListener(object : SmoothCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(box: SmoothCheckBox, isChecked: Boolean) {
                if(isChecked) {
                    selectAnswer(3)
                }
            }
        })
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_4).setOnCheckedChangeListener(object : SmoothCheckBox.OnCheckedChangeListener {
            override fun onCheckedChanged(box: SmoothCheckBox, isChecked: Boolean) {
                if(isChecked) {
                    selectAnswer(4)
                }
            }
        })
        // On a rebuilt view the stored answer is replayed: its box is checked again, and the
        // listener gets it as both previous and new, e.g. onSelect(3, 3).
        if (selectedResult == null || selectedResult != -1) {
            selectAnswer(selectedResult!!)
        }
    }

    private fun selectAnswer(answer: Int) {
        // All four boxes are cleared first, so picking 2 after 1 leaves only box 2 checked. An
        // answer outside 1..4 leaves every box unchecked but is still reported and stored.
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_1).setCheckedManually(false, false)
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_2).setCheckedManually(false, false)
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_3).setCheckedManually(false, false)
        getView().findViewById<SmoothCheckBox>(R.id.question_scb_4).setCheckedManually(false, false)
        when(answer) {
            1 -> { getView().findViewById<SmoothCheckBox>(R.id.question_scb_1).setCheckedManually(true, false) }
            2 -> { getView().findViewById<SmoothCheckBox>(R.id.question_scb_2).setCheckedManually(true, false) }
            3 -> { getView().findViewById<SmoothCheckBox>(R.id.question_scb_3).setCheckedManually(true, false) }
            4 -> { getView().findViewById<SmoothCheckBox>(R.id.question_scb_4).setCheckedManually(true, false) }
        }
        // selectedResult is read before it is overwritten, so the host sees the change. For
        // example, picking 1 and then 3 arrives as onSelect(1, 3), and the very first pick arrives
        // with -1 as the previous answer.
        selectAnswerListener?.onSelect(selectedResult, answer)
        selectedResult = answer
    }
}
