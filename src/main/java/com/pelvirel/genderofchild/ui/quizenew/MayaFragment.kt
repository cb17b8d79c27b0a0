/*
 * Collects two answers through hint spinners, an age and a year, and unlocks a result screen once
 * both are chosen. init builds one HintSpinner per question, with a "-" hint and centred item
 * text. Each spinner's selection callback calls onAnswerSelect with that question's slot, and the
 * result button is enabled once both slots are true. Pressing the result button opens
 * ResultActivity for the maya test and finishes the host activity.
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
import kotlinx.android.synthetic.main.fragment_maya.*
import me.srodrigo.androidhintspinner.HintAdapter
import me.srodrigo.androidhintspinner.HintSpinner

class MayaFragment : Fragment() {


    /**
     * Slot 0 is the age spinner and slot 1 is the year spinner. A slot only becomes true, so the
     * button never locks again after both have been answered.
     */
    private var selectedAnswers = arrayOf(false, false)

    companion object {
        fun newInstance(
            needResult: INeedResult,
            needNewQuiz: INeedNewQuiz
        ): MayaFragment {
            val f = MayaFragment()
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
        return inflater?.inflate(R.layout.fragment_maya, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

    }

    private fun init() {

        run {
            // The age list counts down from 80 to 14 inclusive, which gives 67 entries, with "-"
            // as the hint shown before any choice.
            val adapter = object : HintAdapter<String>(
                activity,
                "-",
                (80 downTo 14).map { it.toString() }
            ) {
                // Centres the text of each shown item; this relies on the row layout having a
                // TextView with android.R.id.text1.
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getView(position, convertView, parent)
                    val text1: TextView = view.findViewById(android.R.id.text1)
                    text1.gravity = Gravity.CENTER
                    text1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    return view
                }
            }

            val hintSpinner = HintSpinner(
                spinner_question_1,
                adapter,
                object : HintSpinner.Callback<String> {
                    // The chosen position and value are not stored; the callback only records that
                    // question 0 has an answer.
                    override fun onItemSelected(position: Int, itemAtPosition: String?) {
                        onAnswerSelect(0)
                    }
                }
            )
            hintSpinner.init()
        }

        run {
            // The years run from 1900 to 2020 inclusive, which gives 121 entries in ascending
            // order.
            val adapter = object : HintAdapter<String>(
                activity,
                "-",
                (1900..2020).map { it.toString() }
            ) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val view = super.getView(position, convertView, parent)
                    val text1: TextView = view.findViewById(android.R.id.text1)
                    text1.gravity = Gravity.CENTER
                    text1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
                    return view
                }
            }

            val hintSpinner = HintSpinner(
                spinner_question_2,
                adapter,
                object : HintSpinner.Callback<String> {
                    override fun onItemSelected(position: Int, itemAtPosition: String?) {
                        onAnswerSelect(1)
                    }
                }
            )
            hintSpinner.init()
        }

        see_result_button.setOnClickListener { needResultPressed() }

        see_result_button.isEnabled = false
        selectedAnswers = arrayOf(false, false)

        refreshSeeResultButton()
    }

    /**
     * The leading refresh reflects the state before this answer, and the last block re-applies the
     * tint after a possible enable. Example: if only slot 0 is true, selecting index 1 makes both
     * true and removes the grey filter.
     */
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

        // Always passes Gender.Male together with TestType.maya.
        ResultActivity.open(activity, Gender.Male, TestType.maya)
        activity.finish()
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
