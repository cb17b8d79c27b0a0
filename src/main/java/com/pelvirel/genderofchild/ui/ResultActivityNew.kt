/*
 * Shows the final verdict screen by combining the stored per-test gender results into boy and girl
 * percentages. onCreate hides the buttons and calls startCalculateTestResultFromTests, which
 * totals the results and passes them to animateByPercents. That method starts a count-up thread
 * for each percent label, then uses delays of 3000, 3300 and 3500 ms to reveal the congratulations
 * text, the verdict and finally the buttons. Sharing sends the verdict through a chooser. Playing
 * again resets every test's stored flags before returning to the menu.
 */
package com.pelvirel.genderofchild.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pelvirel.genderofchild.MusicUtils
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizenew.NewQuizActivity
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.PrefsUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.pawegio.kandroid.runDelayedOnUiThread

class ResultActivityNew : AppCompatActivity() {

    /**
     * Used when the launching intent carries no TestType extra, as set in onCreate.
     */
    private var testType: TestType = TestType.china

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_new)


        //top header
        val testResults = resources.getStringArray(R.array.test_results)
        // The first two entries of test_results label the boy and girl headers, so the array needs
        // at least two items.
        findViewById<TextView>(R.id.boy_txt).text = testResults[0]
        findViewById<TextView>(R.id.girl_txt).text = testResults[1]


        // The key is the class's simple name, which matches what open() writes.
        testType = intent?.getSerializableExtra(TestType::class.java.simpleName) as TestType? ?: TestType.china
        Log.e("TAG", testType.name)


        //status bar
        UIUtils.initStatusBar(arrayOf(
                findViewById(R.id.test_1),
                findViewById(R.id.test_2),
                findViewById(R.id.test_3),
                findViewById(R.id.test_4),
                findViewById(R.id.test_5)
        ), 0, false, this)

        // These buttons stay hidden until the 3500 ms block in animateByPercents shows them, so
        // they cannot be pressed while the result is still animating.
        findViewById<Button>(R.id.done_button_new).invisible()
        findViewById<Button>(R.id.share_to_friend_btn).invisible()
        findViewById<Button>(R.id.play_again_btn).invisible()

        findViewById<Button>(R.id.done_button_new).setOnClickListener{
            openMenu()
            MusicUtils.playClick(this)
        }
        // Reads only stored preferences; the gender extra passed to open() is not used here.
        startCalculateTestResultFromTests()
    }

    /**
     * Adds 20 points per stored result for every TestType, e.g. three Female and two Male results
     * give girl 60 and boy 40. Results that are neither Female nor Male add nothing, so the two
     * totals can sum to less than 100.
     */
    private fun startCalculateTestResultFromTests(){
        var boyPercents = 0
        var girlPercents = 0
        TestType.values().forEach {
            when (PrefsUtils.getTestGenderResult(it, this)) {
                    Gender.Female -> girlPercents += 20
                    Gender.Male -> boyPercents += 20
                    else -> {}
            }
        }
        animateByPercents(boyPercents,girlPercents)
    }

    /**
     * Each delay below is measured from this call, so the reveals happen in a fixed order: the
     * percent count-ups run for about 3000 ms, congratulations appears at 3000, the verdict at
     * 3300 and the buttons at 3500.
     */
    private fun animateByPercents(boyPercents:Int, girlPercents:Int){
        //animate percent views
        animatePercentView(findViewById(R.id.boy_txt_percent), boyPercents)
        animatePercentView(findViewById(R.id.girl_txt_percent), girlPercents)

        //congratulations animation
        findViewById<TextView>(R.id.congratulations).invisible()

        runDelayedOnUiThread(3000L){
            findViewById<TextView>(R.id.congratulations).visible()
            ViewAnimator.animate(findViewById<TextView>(R.id.congratulations))
                    .tada()
                    .start()
        }
        val result = findViewById<TextView>(R.id.result)
        result.invisible()
        // A tie, including 0 and 0, is shown as a girl.
        if(girlPercents >= boyPercents) {
            result.text = getString(R.string.it_s_a_girl)
            findViewById<TextView>(R.id.result).setTextColor(ContextCompat.getColor(this, R.color.female_color))
        } else {
            result.text = getString(R.string.it_s_a_boy)
            findViewById<TextView>(R.id.result).setTextColor(ContextCompat.getColor(this, R.color.male_color))
        }

        runDelayedOnUiThread(3300L){
            findViewById<TextView>(R.id.result).visible()
            ViewAnimator.animate(findViewById<TextView>(R.id.result))
                    .tada()
                    .start()
            ViewAnimator.animate(findViewById<ImageView>(R.id.boy_img))
                    .tada()
                    .start()
            ViewAnimator.animate(findViewById<ImageView>(R.id.girl_img))
                    .tada()
                    .start()
        }
// share buttons
        runDelayedOnUiThread(3500L){
            // Repeats the same status-bar setup that onCreate runs, just before the buttons become
            // visible.
            UIUtils.initStatusBar(arrayOf(
                    findViewById(R.id.test_1),
                    findViewById(R.id.test_2),
                    findViewById(R.id.test_3),
                    findViewById(R.id.test_4),
                    findViewById(R.id.test_5)
            ), 0, false, this)

            findViewById<Button>(R.id.done_button_new).visible()
            findViewById<Button>(R.id.share_to_friend_btn).visible()


            // The result text goes in EXTRA_HTML_TEXT, and with the store link in EXTRA_TEXT, the
            // one extra that receivers of text/plain usually read.
            findViewById<Button>(R.id.share_to_friend_btn).setOnClickListener {
                MusicUtils.playClick(this)
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                val text = findViewById<TextView>(R.id.result).text
                shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, text ?: getString(R.string.share_to_friends))
                shareIntent.putExtra(Intent.EXTRA_TEXT, "$text https://play.google.com/store/apps/details?id=com.pelvirel.genderofchild")
                shareIntent.type = "text/plain"
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to_friends)))
            }
            // Play again marks every test type as opened and not completed, then goes back to the
            // menu.
            findViewById<Button>(R.id.play_again_btn).visible()
            findViewById<Button>(R.id.play_again_btn).setOnClickListener {
                TestType.values().forEach {
                    PrefsUtils.setTestWasOpened(it, this)
                    PrefsUtils.setTestTypeWasCompleted(it, false, this)
                }
                MusicUtils.playClick(this)
                openMenu()
                finish()
            }
        }
    }

    /**
     * This method animates percent number.
     * @param perView textView on which we augment percent.
     * @param percents percent that animate.
     */
    @SuppressLint("SetTextI18n")
    private fun  animatePercentView(perView : TextView, percents: Int){
        // The count starts at 1 and goes up one step at a time toward the target value.
        var percentStart = 1L
        val animationMillis = 3000L // animation time in milliseconds
        ViewAnimator.animate(perView)
                .tada()
                .repeatCount(1)
                .start()
        object : Thread() {
            override fun run() {
                try {
                    do {
                        if (isInterrupted()) return
                        // The sleep per step is the total time divided by the target, so the whole
                        // count takes about 3000 ms; for 60, each step sleeps 50 ms.
                        // coerceAtLeast(1) keeps a 0 target from dividing by zero, which instead
                        // gives a single 3000 ms sleep.
                        sleep(animationMillis / percents.coerceAtLeast(1))
                        // View updates are posted to the UI thread because this loop runs on a
                        // background thread.
                        runOnUiThread {
                            perView.setText(percentStart.toInt().toString() + "%")
                        }
                        percentStart += 1L
                    } while (percentStart < percents)
                    // After the loop exits one step short of the target, this sets the exact final
                    // value.
                    runOnUiThread {
                        perView.setText(percents.toString() + "%")
                    }
                    interrupt()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    // Even if the thread is interrupted, the label still ends on the final
                    // percentage.
                    runOnUiThread {
                        perView.setText(percents.toString() + "%")
                    }
                }
            }
        }.start()
    }



    /**
     * Opens SelectTypeActivity with the AdvertUtils-keyed flag set to true, then finishes this
     * screen.
     */
    fun openMenu() {
        val intent = Intent(this, SelectTypeActivity::class.java)
        intent.putExtra(AdvertUtils::class.java.simpleName, true)
        startActivity(intent)
        finish()
    }

    /**
     * Starts NewQuizActivity on the given test type, passing the same advert flag, and then
     * finishes this screen.
     */
    private fun openNewTest(testType: TestType) {
        val intent = Intent(this, NewQuizActivity::class.java)
        intent.putExtra(TestType::class.java.simpleName, testType)
        intent.putExtra(AdvertUtils::class.java.simpleName, true)
        startActivity(intent)
        finish()
    }


    companion object {
        /**
         * Both extras are keyed by their class's simple name, and onCreate reads back the TestType
         * under that same key.
         */
        fun open(activity: Activity, gender: Gender, testType: TestType) {
            val intent = Intent(activity, ResultActivityNew::class.java)
            intent.putExtra(Gender::class.java.simpleName, gender)
            intent.putExtra(TestType::class.java.simpleName, testType)
            activity.startActivity(intent)
        }
    }
}
