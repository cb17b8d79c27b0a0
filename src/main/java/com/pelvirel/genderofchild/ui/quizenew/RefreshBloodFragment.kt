/*
 * Presents a two-question age form for the refreshblood test. Each question is a spinner of ages
 * from 80 down to 14 behind a "-" hint. Picking an item marks that question as answered in
 * selectedAnswers, and once both are marked the result button is enabled and its gray tint is
 * cleared. Pressing the button plays a click, opens results with Gender.Male and refreshblood, and
 * finishes the host activity. The callbacks are set only through newInstance.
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
import android.widget.TextView
import com.pelvirel.genderofchild.MusicUtils
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.ResultActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedNewQuiz
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedResult
import kotlinx.android.synthetic.main.fragment_refresh_blood.view.*
import me.srodrigo.androidhintspinner.HintAdapter
import me.srodrigo.androidhintspinner.HintSpinner

class RefreshBloodFragment : Fragment() {

    private var needResult: INeedResult? = null
    private var needNewQuiz: INeedNewQuiz? = null
    /**
     * Index 0 belongs to the first spinner and index 1 to the second; init resets both to false.
     */
    private var selectedAnswers = arrayOf(false, false)

    companion object {
        // The callbacks are stored on the instance itself rather than in an arguments bundle.
        fun newInstance(needResult: INeedResult, needNewQuiz: INeedNewQuiz): RefreshBloodFragment {
            val fragment = RefreshBloodFragment()
            fragment.needResult = needResult
            fragment.needNewQuiz = needNewQuiz
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
        = inflater?.inflate(R.layout.fragment_refresh_blood, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init reads the fragment's view through view!!, which only exists once onCreateView has
        // returned, so it runs here.
        init()
    }

    private fun init() {

        // This yields 67 strings, from "80" first to "14" last; both spinners share the same list.
        val ageList = (80 downTo 14).map{ it.toString()}
        // The displayed item's text is centered. adapter2 repeats this logic, but each spinner
        // gets its own adapter instance.
        val adapter1 = object : HintAdapter<String>(activity, "-", ageList) {
            override fun getView(pos: Int, view: View?, container: ViewGroup?): View {
                val viewGroup = super.getView(pos, view, container)
                val text = viewGroup.findViewById<TextView>(android.R.id.text1)
                text.gravity = Gravity.CENTER
                text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                return viewGroup
            }
        }
        val adapter2 = object : HintAdapter<String>(activity, "-", ageList) {
            override fun getView(pos: Int, view: View?, container: ViewGroup?): View {
                val viewGroup = super.getView(pos, view, container)
                val text = viewGroup.findViewById<TextView>(android.R.id.text1)
                text.gravity = Gravity.CENTER
                text.textAlignment = View.TEXT_ALIGNMENT_CENTER
                return viewGroup
            }
        }

        // The callback ignores the position and value; it only records that question 0 was
        // answered.
        val spinnerHint1 = HintSpinner(
            view!!.spinner_question_1,
            adapter1,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(0)
                }
            })

        val spinnerHint2 = HintSpinner(
            view!!.spinner_question_2,
            adapter2,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(1)
                }
            })

        // Initialize the spinners with options
        spinnerHint1.init()
        spinnerHint2.init()

        view!!.see_result_button.setOnClickListener{
            needResultPressed()
        }

        // The button starts disabled, so the refreshSeeResultButton call below grays it.
        view!!.see_result_button.isEnabled = false

        selectedAnswers = arrayOf(false, false)
        refreshSeeResultButton()
    }


    private fun onAnswerSelect(selectedIndex: Int) {

        // The tint is refreshed here before the flag is set and refreshed again below, after the
        // button may have been enabled.
        refreshSeeResultButton()
        selectedAnswers[selectedIndex] = true

        // With only the first spinner picked the array is [true, false] and the button stays
        // disabled; picking the second gives [true, true] and enables it. Nothing in this method
        // disables it again.
        if (selectedAnswers.all { it }) {
            view!!.see_result_button.isEnabled = true

        }

        if (view!!.see_result_button.isEnabled) {
            // Removing the filter restores the drawable's own colors, while a gray MULTIPLY filter
            // darkens it.
            view!!.see_result_button.background.colorFilter = null
        } else {
            view!!.see_result_button.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }

    }


    private fun needResultPressed() {

        MusicUtils.playClick(activity)
        // The selected ages are not passed on; the result is always opened with Gender.Male and
        // refreshblood.
        ResultActivity.open(activity, Gender.Male, TestType.refreshblood)
        activity.finish()
    }

    /**
     * The button background is tinted from its current enabled state: a gray MULTIPLY filter when
     * disabled, no filter when enabled.
     */
    private fun refreshSeeResultButton() {

        if (view!!.see_result_button.isEnabled) {
            view!!.see_result_button.background.colorFilter = null
        } else {
            view!!.see_result_button.background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

}
