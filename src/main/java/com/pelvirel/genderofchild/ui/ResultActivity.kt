/*
 * Shows an endless boy/girl slide animation, then a finite one that ends on a randomly chosen
 * gender, shows it and stores it in preferences for the current test type. onCreate reads the test
 * type, hides the result views, starts the endless loop in initInfinity and passes init to
 * AdvertUtils.showInterstitial as both of its callbacks. init clears needInfinity, which stops the
 * endless loop. It then steps through twelve frames, and the last one picks the gender, reveals
 * the result and the done button, and saves the outcome. Both animations sleep in a loop off the
 * UI thread and change views only inside runOnUiThread, and the done button leads to openMenu.
 */
package com.pelvirel.genderofchild.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.PrefsUtils
import com.pawegio.kandroid.runAsync

import java.util.Random

class ResultActivity : AppCompatActivity() {
    companion object {
        /**
         * Extras are keyed by the simple class names of Gender and TestType, and onCreate reads
         * TestType back with that same key.
         */
        fun open(activity: Activity, gender: Gender, testType: TestType) {
            val intent = Intent(activity, ResultActivity::class.java)
            intent.putExtra(Gender::class.java.simpleName, gender)
            intent.putExtra(TestType::class.java.simpleName, testType)
            activity.startActivity(intent)
        }
    }

    /**
     * Keeps china until onCreate reads the extra, and also when the extra is absent; it decides
     * which test's completion and result PrefsUtils stores.
     */
    private var testType = TestType.china
    /**
     * Read by the background loop and by UI-thread frames in initInfinity; init sets it false,
     * which ends that loop and makes any frame already queued do nothing.
     */
    var needInfinity = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        // A missing intent or extra gives null from the nullable cast, so the elvis falls back to
        // china.
        testType = intent?.getSerializableExtra(TestType::class.java.simpleName) as TestType? ?: TestType.china

        // The third argument is true here; once the result is shown, init calls this again with
        // needAds computed from completion state.
        UIUtils.initStatusBar(
            arrayOf(
                findViewById(R.id.test_1),
                findViewById(R.id.test_2),
                findViewById(R.id.test_3),
                findViewById(R.id.test_4),
                findViewById(R.id.test_5)
            ),
            0, true, this
        )
        // Both callbacks run init, so the final animation and the result follow whichever way the
        // interstitial finishes.
        AdvertUtils.showInterstitial(this, { init() }, { init() })

        initInfinity()

        // These stay hidden until the last step of init makes the result container and done button
        // visible; the native banner is not shown again in this class.
        findViewById<Button>(R.id.done_button).visibility = View.GONE
        findViewById<LinearLayout>(R.id.result_container).visibility = View.GONE
        findViewById<View>(R.id.native_banner).visibility = View.GONE

        findViewById<Button>(R.id.done_button).setOnClickListener {
            openMenu()
        }
    }

    /**
     * Turns the inclusive range into nextInt's exclusive bound: for 0..1, nextInt((1 + 1) - 0) =
     * nextInt(2) gives 0 or 1, plus start 0, so both ends can come out.
     */
    fun ClosedRange<Int>.random() =
        Random().nextInt((endInclusive + 1) - start) + start

    private fun initInfinity() {
        // Sets the first frame at once, because the loop waits 500 ms before its first change.
        findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_1)
        // Captured by the UI-thread lambdas and changed only there, so the frame order does not
        // depend on the background thread's timing.
        var step = 1
        runAsync {
            while (needInfinity) {
                Thread.sleep(500)
                runOnUiThread {
                    // The flag may be cleared after this block was queued; the check stops a late
                    // frame from replacing the image that init sets.
                    if (!needInfinity) return@runOnUiThread

                    // Cases 1 to 11 show three boy frames, then three girl frames, then repeat
                    // them. Case 12 shows boy_slide_1 and resets step to 0, and the step++ below
                    // makes it 1, so the cycle starts again at case 1 and never ends on its own.
                    when (step) {
                        0 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_1)
                        1 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_2)
                        2 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_3)
                        3 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_1)
                        4 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_2)
                        5 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_3)
                        6 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_1)
                        7 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_2)
                        8 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_3)
                        9 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_1)
                        10 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_2)
                        11 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_3)
                        12 -> {findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_1)
                            step = 0}
                    }

                    step++
                }
            }


        }
    }

    private fun init() {
        // Stops initInfinity's loop; any frames it already queued see the flag and return without
        // drawing.
        needInfinity = false

        // step is incremented before the when, so the first tick draws case 2 (boy_slide_3), and
        // case 12, the result, comes on the eleventh tick, about 5.5 s in.
        var step = 1
        findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_1)
        runAsync {
            // This test reads step off the UI thread while the UI thread changes it, so the loop
            // keeps queueing ticks until it sees 12 or more.
            while (step < 12) {
                Thread.sleep(500)
                Log.e("TAG", "tick")
                runOnUiThread {
                    step++
                    when (step) {
                        1 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_2)
                        2 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_3)
                        3 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_1)
                        4 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_2)
                        5 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_3)
                        6 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_1)
                        7 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_2)
                        8 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_3)
                        9 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_1)
                        10 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_2)
                        11 -> findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_3)
                        12 -> {
                            // (0..1).random() returns 0 or 1, so the gender shown and stored comes
                            // from this draw alone.
                            val gender = if ((0..1).random() == 0) Gender.Male else Gender.Female
                            // Each branch sets the final frame and writes the same text and colour
                            // to both gender_result and gender_result_banner, blue for a boy and
                            // pink for a girl.
                            if (gender == Gender.Male) {
                                findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.boy_slide_4)
                                findViewById<TextView>(R.id.gender_result).text =
                                    getString(R.string.it_s_a_boy)
                                findViewById<TextView>(R.id.gender_result)
                                    .setTextColor(ContextCompat.getColor(this, R.color.blue_main))
                                findViewById<TextView>(R.id.gender_result_banner)
                                    .setTextColor(ContextCompat.getColor(this, R.color.blue_main))
                                findViewById<TextView>(R.id.gender_result_banner)
                                    .text = getString(R.string.it_s_a_boy)
                            } else {
                                findViewById<ImageView>(R.id.animation_image).setImageResource(R.drawable.girl_slide_4)
                                findViewById<TextView>(R.id.gender_result).text =
                                    getString(R.string.it_s_a_girl)
                                findViewById<TextView>(R.id.gender_result)
                                    .setTextColor(ContextCompat.getColor(this, R.color.pink_main))
                                findViewById<TextView>(R.id.gender_result_banner)
                                    .setTextColor(ContextCompat.getColor(this, R.color.pink_main))
                                findViewById<TextView>(R.id.gender_result_banner)
                                    .text = getString(R.string.it_s_a_girl)
                            }
                            findViewById<LinearLayout>(R.id.result_container).visibility =
                                View.VISIBLE
                            findViewById<Button>(R.id.done_button).visibility = View.VISIBLE

                            // The test is marked done before the check below, so the current type
                            // already counts as completed when needAds is worked out.
                            PrefsUtils.setTestWasCompleted(testType, this)
                            PrefsUtils.setTestGenderResult(testType, gender, this)
                            // Becomes true if any TestType is still not completed in PrefsUtils.
                            // If every type, this one included, is done, it stays false.
                            var needAds = false
                            TestType.values().forEach {
                                if (!PrefsUtils.isTestTypeWasCompleted(it, this)) {
                                    needAds = true
                                }
                            }
                            // Redraws the status bar with the new completion state and passes
                            // needAds in place of the true that onCreate used.
                            UIUtils.initStatusBar(
                                arrayOf(
                                    findViewById(R.id.test_1),
                                    findViewById(R.id.test_2),
                                    findViewById(R.id.test_3),
                                    findViewById(R.id.test_4),
                                    findViewById(R.id.test_5)
                                ),
                                0, needAds, this
                            )
                            // Pushes step past 12 so the background while loop exits after the
                            // result is drawn; a tick still queued moves it on to 14, not round to
                            // a negative Int.
                            step = 13
                        }
                    }
                }
            }


        }

    }

    /**
     * The extra is a true boolean keyed by AdvertUtils' simple class name. finish removes this
     * screen, so Back does not return to the result.
     */
    private fun openMenu() {
        val intent = Intent(this, SelectTypeActivity::class.java)
        intent.putExtra(AdvertUtils::class.java.simpleName, true)
        startActivity(intent)
        finish()
    }
}
