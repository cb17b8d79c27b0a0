/*
 * Runs the china test form, which has two inputs: an age spinner and a month picked in a dialog.
 * Each input reports through onAnswerSelect with index 0 or 1. The see-result button is enabled
 * and un-tinted only once both have been set. init builds the spinner and buttons and resets the
 * flags on each view creation. The enabled button plays a click, opens ResultActivity for the
 * china test type and finishes the host activity.
 */
package com.pelvirel.genderofchild.ui.quizenew

import android.app.Fragment
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner

import com.pelvirel.genderofchild.MusicUtils
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.ResultActivity
import com.pelvirel.genderofchild.ui.dependencies.YearMonthPickerDialog
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedNewQuiz
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedResult

import me.srodrigo.androidhintspinner.HintAdapter
import me.srodrigo.androidhintspinner.HintSpinner

class ChinaFragment: Fragment() {

    private var needNewQuiz: INeedNewQuiz? = null
    private var needResult: INeedResult? = null
    /**
     * Index 0 is the age spinner and index 1 the month picker. The flags only move from false to
     * true until init resets them.
     */
    private var selectedAnswers: Array<Boolean> = arrayOf(false, false)

    companion object{
        fun newInstance(needResult: INeedResult, needNewQuiz: INeedNewQuiz): ChinaFragment {
            val fragment = ChinaFragment()
            fragment.needResult = needResult
            fragment.needNewQuiz = needNewQuiz
            return fragment
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_china, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {
        // Ages run from 80 down to 14, giving 67 strings, with position 0 as "80" and the last as
        // "14".
        val list = (80 downTo 14).map {
            it.toString()
        }

        // Passes "-" as the hint text. getView centers the text of the collapsed spinner.
        val adapter = object : HintAdapter<String>(activity,
                                                             "-", list) {
             override fun getView(
                 position: Int,
                 convertView: View?,
                 parent: ViewGroup?
             ): View {
                 val view = super.getView(position, convertView, parent)
                 val textView = view!!.findViewById<TextView>(android.R.id.text1)
                 textView.gravity = Gravity.CENTER
                 textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

                 return view
             }

        }

        HintSpinner(
            view.findViewById<AppCompatSpinner>(R.id.spinner_question_1),
            adapter,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(0)
                }
            }
        )
            .init()

        // Opens the month dialog. Once a month is chosen, this button shows its name.
        view.findViewById<Button>(R.id.button_select_date)
                     .setOnClickListener {
            showMonthPicker()
        }

        view.findViewById<Button>(R.id.see_result_button).setOnClickListener {
                             needResultPressed()
                         }

        // The button starts disabled with both flags cleared and the gray tint applied, on every
        // view creation.
        view.findViewById<Button>(R.id.see_result_button).isEnabled = false
        selectedAnswers = arrayOf(false, false)
        refreshSeeResultButton()
    }

    /**
     * Example: choosing an age sets [true,false] and the button stays gray; setting a month then
     * makes both true, enables the button and clears its tint. The first refresh reflects the
     * state before this answer, and the block below retints afterwards.
     */
    private fun onAnswerSelect(answerIndex: Int) {
        refreshSeeResultButton()

        selectedAnswers[answerIndex] = true
        if (selectedAnswers.all { it }) {
            view.findViewById<Button>(R.id.see_result_button).isEnabled = true
        }
        if (view.findViewById<Button>(R.id.see_result_button).isEnabled) {
            view.findViewById<Button>(R.id.see_result_button).background.setColorFilter(null)
        } else {
            view.findViewById<Button>(R.id.see_result_button)
                         .background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Always sends Gender.Male with TestType.china. The picked age and month are not passed.
     */
    private fun needResultPressed(){
        MusicUtils.playClick(activity)
        ResultActivity.open(activity, Gender.Male, TestType.china)
        activity.finish()
    }

    private fun showMonthPicker() {
        YearMonthPickerDialog(activity,
            object: YearMonthPickerDialog.OnDateSetListener {
                override fun onYearMonthSet(year: Int, month: Int) {
                    // month indexes R.array.months directly, so it must lie within that array's
                    // bounds. year is not used. The button text changes to the month name before
                    // the answer is counted.
                    val months = activity!!.resources.getStringArray(R.array.months)
                    view.findViewById<Button>(R.id.button_select_date).text = months[month]
                    refreshSeeResultButton()
                    onAnswerSelect(1)
                }
            }).show()
    }

    /**
     * Shows isEnabled only as a tint: gray MULTIPLY when disabled, none when enabled. It never
     * enables or disables the button.
     */
    private fun refreshSeeResultButton() {
        if (view.findViewById<Button>(R.id.see_result_button).isEnabled) {
            view.findViewById<Button>(R.id.see_result_button).background.setColorFilter(null)
        } else {
            view.findViewById<Button>(R.id.see_result_button)
                .background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

}
