/*
 * Collects three month answers and unlocks a result screen once all three are given. Each date
 * button opens a year-month picker; the chosen month name is written onto that button and
 * onAnswerSelect marks its slot in selectedAnswers. When every slot is true, the result button is
 * enabled and its grey tint removed. Pressing it opens ResultActivity for the japan test and
 * finishes the host activity.
 */
package com.pelvirel.genderofchild.ui.quizenew

import android.app.Fragment
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.pelvirel.genderofchild.MusicUtils
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.ResultActivity
import com.pelvirel.genderofchild.ui.dependencies.YearMonthPickerDialog
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedNewQuiz
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedResult
import kotlinx.android.synthetic.main.fragment_japan.*

class JapanFragment : Fragment() {


    // One flag per date button, in button order 1, 2, 3; a flag only goes from false to true, so
    // picking the same date twice changes nothing.
    private var selectedAnswers = arrayOf(false, false, false)

    companion object {
        // The callbacks are kept as plain fields, not in the fragment's arguments, so they are set
        // only on instances built here.
        fun newInstance(
            needResult: INeedResult,
            needNewQuiz: INeedNewQuiz
        ): JapanFragment {
            val f = JapanFragment()
            f.needResult = needResult
            f.needNewQuiz = needNewQuiz
            return f
        }
    }

    private var needResult: INeedResult? = null
    private var needNewQuiz: INeedNewQuiz? = null


    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater?.inflate(R.layout.fragment_japan, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    // Resetting the flags and disabling the button means every newly created view starts with no
    // answers counted and a grey result button.
    private fun init() {
        button_select_date_1.setOnClickListener {
            showMonthPicker(button_select_date_1)
        }
        button_select_date_2.setOnClickListener {
            showMonthPicker(button_select_date_2)
        }
        button_select_date_3.setOnClickListener {
            showMonthPicker(button_select_date_3)
        }
        see_result_button.setOnClickListener { needResultPressed() }

        see_result_button.isEnabled = false
        selectedAnswers = arrayOf(false, false, false)

        refreshSeeResultButton()
    }

    // The first refresh reflects the state before this answer, and the final block re-applies the
    // tint after a possible enable. Example: with slots 0 and 2 already true, index 1 makes all
    // three true and clears the grey filter.
    private fun onAnswerSelect(index: Int) {
        refreshSeeResultButton()

        selectedAnswers[index] = true

        if (selectedAnswers.all { it }) {
            see_result_button.isEnabled = true
        }

        if (see_result_button.isEnabled) {
            see_result_button.background.colorFilter = null
        } else {
            see_result_button.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }

    }

    private fun needResultPressed() {
        MusicUtils.playClick(activity)

        ResultActivity.open(activity, Gender.Male, TestType.japan)
        activity.finish()
    }

    private fun showMonthPicker(button: Button) {
        YearMonthPickerDialog(activity, object : YearMonthPickerDialog.OnDateSetListener {
            override fun onYearMonthSet(year: Int, month: Int) {

                // The picker's month value is used directly as an index into the months string
                // array.
                val months = activity.resources.getStringArray(R.array.months)
                button.text = months[month]
                refreshSeeResultButton()

                // Matches the tapped button against the three layout buttons to find its slot in
                // selectedAnswers.
                when (button) {
                    button_select_date_1 -> {
                        onAnswerSelect(0)
                    }
                    button_select_date_2 -> {
                        onAnswerSelect(1)
                    }
                    button_select_date_3 -> {
                        onAnswerSelect(2)
                    }
                }
            }

        }).show()
    }

    // Grey out the result button while it is disabled
    private fun refreshSeeResultButton() {
        if (see_result_button.isEnabled) {
            see_result_button.background.colorFilter = null
        } else {
            see_result_button.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }


}
