/*
 * Shows one numbered question with its answers in a drop-down and reports the picked answer as a
 * 1-based number. The factory sets the question number, the test type, an optional answer list and
 * the listener. initQuestion runs before setupViews, so the spinner has its adapter before a
 * stored selection is restored. Spinner position 0 maps to answer 1, and each pick sends the old
 * and new answer to the listener.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.QuizUtils

class QuestionSpinnerFragment : Fragment() {
    private var questionNumber = 0
    private var testType: TestType = TestType.china
    /**
     * An empty array tells initQuestion to load the answers from QuizUtils.
     */
    private var answers = arrayOf<String>()
    private var selectedResult: Int? = -1
    private var selectAnswerListener: ISelectAnswer? = null

    companion object {
        fun newInstance(number: Int, type: TestType, array: Array<String>, l: ISelectAnswer): QuestionSpinnerFragment {
            val fragment = QuestionSpinnerFragment()
            fragment.questionNumber = calculateQuestionNumber(number)
            fragment.testType = type
            fragment.answers = array
            fragment.selectAnswerListener = l
            return fragment
        }

        // Question numbers are 1-based
        private fun calculateQuestionNumber(number: Int): Int{
            return number + 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_question_spinner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initQuestion()

        setupViews()
    }

    private fun initQuestion() {
        getView().findViewById<TextView>(R.id.question).setText(QuizUtils.getQuestionString(activity, questionNumber, testType.name))
        // The fallback answers are looked up by question number alone, while the question text
        // also uses the test type.
        if(answers.isEmpty()) {
            answers = QuizUtils.getAnswerStringArray(activity, questionNumber)
        }
        val adapter = ArrayAdapter<String?>(activity,
                android.R.layout.simple_spinner_item,
                answers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        getView().findViewById<Spinner>(R.id.spinner).adapter = adapter
        // The prompt is the title shown over the drop-down list when it opens as a dialog.
        getView().findViewById<Spinner>(R.id.spinner).prompt = QuizUtils.getQuestionSpinnerString(activity, questionNumber, testType.name)
    }

    private fun setupViews() {

        getView().findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Spinner position p becomes answer p+1. For example, the third row, at position
                // 2, reports 3 and is stored as 3.
                selectAnswer(position+1)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        if (selectedResult != -1) {
            // Answers are stored 1-based, spinner positions are 0-based
            getView().findViewById<Spinner>(R.id.spinner).setSelection(selectedResult!! - 1)
        }
    }

    private fun selectAnswer(answer: Int) {
        selectAnswerListener?.onSelect(selectedResult, answer)
        selectedResult = answer
    }
}
