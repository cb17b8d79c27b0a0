/*
 * Shows one numbered question whose answer is a month, picked through a year-month dialog, and
 * reports the month index to the host. The factory stores the 1-based question number, the test
 * type and the listener. onViewCreated fills in the question text, then wires the button that
 * opens the picker. Each pick sends the old stored answer along with the new one, so the host can
 * replace an earlier score instead of adding to it.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.dependencies.YearMonthPickerDialog
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.QuizUtils

class QuestionDateFragment : Fragment() {
    private var questionNumber = 0
    private var testType: TestType = TestType.china
    /**
     * -1 means no answer yet. When the view is rebuilt, setupViews replays any other stored value,
     * and the listener then gets it as both previous and new answer, e.g. onSelect(4, 4).
     */
    private var selectedResult: Int? = -1
    private var selectAnswerListener: ISelectAnswer? = null

    private fun showMonthPicker() {
        YearMonthPickerDialog(activity, object : YearMonthPickerDialog.OnDateSetListener {
            override fun onYearMonthSet(year: Int, month: Int) {
                // month indexes the months array directly, so the picker's month value and that
                // array must use the same base. The label is updated before the answer is
                // reported.
                val months = activity.resources.getStringArray(R.array.months)
                getView().findViewById<TextView>(R.id.answer).setText(months[month])
                selectAnswer(month)
            }
        }).show()
    }

    companion object {
        fun newInstance(number: Int, type: TestType, l: ISelectAnswer): QuestionDateFragment {
            val fragment = QuestionDateFragment()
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
        return inflater?.inflate(R.layout.fragment_question_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initQuestion()

        setupViews()
    }

    private fun initQuestion() {
        getView().findViewById<TextView>(R.id.question).setText(QuizUtils.getQuestionString(activity, questionNumber, testType.name))
    }

    private fun setupViews() {
        getView().findViewById<Button>(R.id.question_button_select_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showMonthPicker()
            }
        })
        if (selectedResult == null || selectedResult != -1) {
            selectAnswer(selectedResult!!)
        }
    }

    private fun selectAnswer(answer: Int) {
        selectAnswerListener?.onSelect(selectedResult, answer)
        selectedResult = answer
    }
}
