/*
 * Runs the blood test questionnaire. Four hint spinners each report a pick through onAnswerSelect
 * with their own index, which fills the selectedAnswers flags. The see-result button stays
 * disabled and gray-tinted until all four flags are set. init wires the spinners and button and
 * resets the flags and button state each time the view is created. Pressing the enabled button
 * plays a click, opens ResultActivity for the blood test type and finishes the host activity.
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
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedNewQuiz
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedResult

import me.srodrigo.androidhintspinner.HintAdapter
import me.srodrigo.androidhintspinner.HintSpinner

class BloodFragment : Fragment() {

    private var needNewQuiz: INeedNewQuiz? = null
    private var needResult: INeedResult? = null
    /**
     * Holds one flag per spinner in question order, indexes 0 to 3. A flag records only that the
     * spinner has had a selection, not which answer was chosen. Flags never return to false until
     * init replaces the array.
     */
    private var selectedAnswers: Array<Boolean> = arrayOf(false, false,false,false)

    companion object {
        fun newInstance(needResult: INeedResult, needNewQuiz: INeedNewQuiz): BloodFragment {
            val fragment = BloodFragment()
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
        return inflater?.inflate(R.layout.fragment_blood, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * The leading refreshSeeResultButton tints for the state before this answer, and the block
     * below repeats that tint after the flag is set, so the button ends matching its enabled
     * state. Example: picks on spinners 1, 2 and 3 leave [true,true,true,false] and a gray button;
     * a pick on spinner 4 makes all true, enables it and clears the filter. Picking the same
     * spinner again only rewrites true.
     */
    private fun onAnswerSelect(answerIndex: Int) {
        refreshSeeResultButton()

        selectedAnswers[answerIndex] = true
        // This step only enables the button. Nothing in the fragment disables it again, so once
        // all four questions are answered it stays usable.
        if (selectedAnswers.all { it }) {
            view.findViewById<Button>(R.id.see_result_button).isEnabled = true
        }
        // This uses the same tint rule as refreshSeeResultButton: no filter when enabled, gray
        // MULTIPLY when disabled.
        if (view.findViewById<Button>(R.id.see_result_button).isEnabled) {
            view.findViewById<Button>(R.id.see_result_button).background.setColorFilter(null)
        } else {
            view.findViewById<Button>(R.id.see_result_button)
                .background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

    /**
     * Always passes Gender.Male, and no spinner position is read here. The activity is finished
     * after ResultActivity is opened, so the quiz screen is closed.
     */
    private fun needResultPressed(){
        MusicUtils.playClick(activity)
        ResultActivity.open(activity, Gender.Male, TestType.blood)
        activity.finish()
    }

    /**
     * Multiplying by gray darkens the background to mark the button disabled, and null clears the
     * filter. This method only reflects isEnabled and never changes it.
     */
    private fun refreshSeeResultButton() {
        if (view.findViewById<Button>(R.id.see_result_button).isEnabled) {
            view.findViewById<Button>(R.id.see_result_button).background.setColorFilter(null)
        } else {
            view.findViewById<Button>(R.id.see_result_button)
                .background.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun init() {
        // Questions 1 and 3 share answers1 (four strings), and questions 2 and 4 share answers2
        // (two strings), so each pair reuses one adapter.
        val answers1 = arrayListOf(getString(R.string.question_1_answer_1_blood), getString(R.string.question_1_answer_2_blood), getString(R.string.question_1_answer_3_blood),
            getString(R.string.question_1_answer_4_blood))
        val answers2 = arrayListOf(getString(R.string.question_2_answer_1_blood), getString(R.string.question_2_answer_2_blood))

        // Passes "-" as the hint text. The getView override centers the text1 view of the
        // collapsed spinner, both horizontally via gravity and via text alignment.
        val adapter1 = object : HintAdapter<String>(activity,
                "-", answers1) {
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

        val adapter2 = object : HintAdapter<String>(activity,
                "-", answers2) {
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

        // Each callback sends its spinner's zero-based index to onAnswerSelect, matching the flag
        // positions in selectedAnswers. The position and itemAtPosition arguments are ignored.
        HintSpinner(
            view.findViewById<AppCompatSpinner>(R.id.spinner_question_1),
            adapter1,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(0)
                }
            }
        ).init()

        HintSpinner(view.findViewById<AppCompatSpinner>(R.id.spinner_question_2),
            adapter2,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(1)
                }
            }
        ).init()

        HintSpinner(
            view.findViewById<AppCompatSpinner>(R.id.spinner_question_3),
            adapter1,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(2)
                }
            }
        ).init()

        HintSpinner(view.findViewById<AppCompatSpinner>(R.id.spinner_question_4),
            adapter2,
            object : HintSpinner.Callback<String> {
                override fun onItemSelected(position: Int, itemAtPosition: String) {
                    onAnswerSelect(3)
                }
            }
        ).init()

        // These last steps set the starting state: the click handler is attached, the button
        // disabled, the flags cleared and the gray tint applied. A recreated view therefore starts
        // with no answers counted.
        view.findViewById<Button>(R.id.see_result_button).setOnClickListener {
            needResultPressed()
        }
        view.findViewById<Button>(R.id.see_result_button).isEnabled = false
        selectedAnswers = arrayOf(false, false, false, false)
        refreshSeeResultButton()
    }
}
