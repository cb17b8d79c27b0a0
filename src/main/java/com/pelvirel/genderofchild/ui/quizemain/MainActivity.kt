/*
 * Runs a step-by-step quiz for one TestType, taken from the launching intent, by swapping
 * fragments in a single container. The questionNumber field drives everything: 0 to
 * totalQuestions−1 show question fragments, totalQuestions shows the calculating step and
 * totalQuestions+1 the result fragment. Question fragments report answers through onSelect, which
 * keeps a running sum in testResult and marks the question answered. updateViews then enables the
 * next button only for answered questions. onNeedQuiz resets the counter, the flags and the sum,
 * so answeredQuestions must already be sized to totalQuestions before it is first called.
 */
package com.pelvirel.genderofchild.ui.quizemain

import android.app.Fragment
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pelvirel.genderofchild.MusicUtils
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.ResultActivity
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.ui.quizemain.fragments.CalculateResultFragment
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedNewQuiz
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedResult
import com.pelvirel.genderofchild.ui.quizemain.fragments.ISelectAnswer
import com.pelvirel.genderofchild.ui.quizemain.fragments.QuestionDateFragment
import com.pelvirel.genderofchild.ui.quizemain.fragments.QuestionSpinnerFragment
import com.pelvirel.genderofchild.ui.quizemain.fragments.QuestionTextFragment
import com.pelvirel.genderofchild.ui.quizemain.fragments.ResultFragment
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.QuizUtils
import com.pawegio.kandroid.d
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(),
    ISelectAnswer, INeedResult, INeedNewQuiz {

    private var testType = TestType.china
    // Zero-based page index; with 5 questions, 0–4 are questions, 5 is the calculating step and 6
    // is the result.
    private var questionNumber = 0
    private var totalQuestions = 0
    private var testResult = 0
    // One flag per question, set in onSelect and read by updateViews to gate the next button.
    private lateinit var answeredQuestions: BooleanArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The extra is keyed by the enum's simple class name; a missing or null extra falls back
        // to china.
        testType = intent?.getSerializableExtra(TestType::class.java.simpleName) as TestType? ?: TestType.china

        info_button.setOnClickListener {
            startActivity(Intent(this, SelectTypeActivity::class.java))
            finish()
        }

        totalQuestions = QuizUtils.getTotalQuestionsByType(this, testType.name)
        // Created here, before onNeedQuiz, which fills it.
        answeredQuestions = BooleanArray(totalQuestions)

        onNeedQuiz()

        next_question_button.setOnClickListener { nextQuestion() }
        previous_question_button.setOnClickListener { previousQuestion() }
    }

    // Back leaves the quiz for the test type chooser instead of only closing this screen.
    override fun onBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
        startActivity(Intent(this, SelectTypeActivity::class.java))
        finish()
    }

    override fun onSelect(previousResult: Int?, result: Int) {
        // Removing the earlier answer's value first makes re-answering replace rather than add:
        // previous 2, new 5 moves the total from 2 to 5; -1 (no answer yet) removes nothing.
        testResult -= previousResult?.coerceAtLeast(0) ?: 0
        testResult += result
        d("testResult: $testResult")
        // Guards the array index, since the flags only cover question pages.
        if (questionNumber < totalQuestions) {
            answeredQuestions[questionNumber] = true
        }
        updateViews()
    }

    override fun onNeedResult() {
        // Advances one page; landing on totalQuestions makes switchFragment open ResultActivity.
        questionNumber++
        switchFragment(true)//calculate result fragment
    }

    override fun onNeedQuiz() {
        questionNumber = 0
        answeredQuestions.fill(false)
        testResult = 0
        switchQuestion(true)
    }

    private fun nextQuestion() {
        questionNumber++
        if (questionNumber > totalQuestions) {
            switchFragment(true)
        } else
            switchQuestion(true)
    }

    private fun previousQuestion() {
        questionNumber--
        switchQuestion(false)
    }

    private fun switchQuestion(isNext: Boolean) {
        switchFragment(isNext)
        updateViews()
    }

    private fun switchFragment(isNext: Boolean) {
        // Reaching the calculating index starts ResultActivity with Gender.Male and finishes this
        // activity, while the fragment swap below still runs.
        if (questionNumber == totalQuestions) {
            MusicUtils.playClick(this)
            ResultActivity.open(this, Gender.Male, testType)
            finish()
        }
        showAdIfNeed()
        // Indexes outside 0..totalQuestions+1 map to null.
        val fragment: Fragment? = when (questionNumber) {
            in 0..totalQuestions - 1 -> getQuestionFragment(questionNumber)
            totalQuestions -> CalculateResultFragment.getInstance(this)//calculate result fragment
            totalQuestions + 1 -> ResultFragment.getInstance(this, getTestResult())//result fragment
            else -> null
        }
        // Uses the platform android.app fragment manager; forward and backward moves get mirrored
        // slide animations.
        val ft = fragmentManager?.beginTransaction()
        if (isNext)
            ft?.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
        else
            ft?.setCustomAnimations(R.anim.slide_it_right, R.anim.slide_out_left)
        // Any exception from replacing or committing is printed and swallowed, leaving the current
        // fragment shown.
        try {
            ft?.replace(R.id.fragment_container, fragment)?.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        d("question number: $questionNumber")
    }

    private fun getTestResult(): Int {
        return testResult
    }

    private fun showAdIfNeed() {
        // The interstitial shows only when stepping onto the result page.
        if (questionNumber == totalQuestions+1) {
            AdvertUtils.showInterstitial(this)
        }
    }

    private fun getQuestionFragment(question: Int): Fragment {
        // The quiz data numbers questions from 1, so the zero-based index is shifted by one.
        val type = QuizUtils.getQuestionType(this, question + 1, testType.name)
        val fragment: Fragment? = when (type) {
            "spinner" -> {
                // Spinner choices depend on the test type: china and refreshblood get the 67 ages
                // 14 to 80; maya gets those ages for index 1 and the 150 years 1900 to 2049
                // otherwise; other types get no choices.
                when (testType) {
                    TestType.refreshblood -> QuestionSpinnerFragment.newInstance(
                        question,
                        testType,                                       //от 14 до 80
                        (14..80).map { it.toString() }.toTypedArray(),
                        this
                    )
                    TestType.china -> QuestionSpinnerFragment.newInstance(
                        question,
                        testType,                                       //от 14 до 80
                        (14..80).map { it.toString() }.toTypedArray(),
                        this
                    )

                    TestType.maya -> if (question == 1) {
                        QuestionSpinnerFragment.newInstance(
                            question,
                            testType,                                       //от 14 до 80
                            (14..80).map { it.toString() }.toTypedArray(),
                            this
                        )
                    } else {
                        QuestionSpinnerFragment.newInstance(
                            question,
                            testType,                                       //от 1900 до 2049
                            (1900..2049).map { it.toString() }.toTypedArray(),
                            this
                        )
                    }
                    else -> QuestionSpinnerFragment.newInstance(
                        question,
                        testType,
                        arrayOf<String>(),
                        this
                    )
                }
            }
            "date" -> QuestionDateFragment.newInstance(question, testType, this)
            "text" -> QuestionTextFragment.newInstance(question, testType, this)
            else -> null
        }
        // An unrecognised question type leaves null here, and the non-null assertion then throws
        // NullPointerException.
        return fragment!!
    }

    private fun updateViews() {
        // Titles are one-based: index 2 of 10 shows as 3/10.
        question_title.text = "${getString(R.string.question_title)}${questionNumber + 1}"
        question_title_bottom.text = "${questionNumber + 1}/$totalQuestions"
        previous_question_button.visibility = if (questionNumber == 0) View.GONE else View.VISIBLE
        if (questionNumber < totalQuestions) {
            question_title.visibility = View.VISIBLE
            question_title_bottom.visibility = View.VISIBLE
            switch_question_container.visibility = View.VISIBLE
            // Stops before indexing answeredQuestions with a negative number.
            if (questionNumber <= -1) return

            // Unanswered questions disable next and gray its background by multiplying with gray;
            // answered ones clear the filter.
            next_question_button.isEnabled = answeredQuestions[questionNumber]
            if (next_question_button.isEnabled)
                next_question_button.background.colorFilter = null
            else
                next_question_button.background.setColorFilter(
                    Color.GRAY,
                    PorterDuff.Mode.MULTIPLY
                )
        } else {
            // Calculating and result pages hide the question header and navigation bar.
            question_title.visibility = View.GONE
            question_title_bottom.visibility = View.GONE
            switch_question_container.visibility = View.GONE
        }
    }
}
