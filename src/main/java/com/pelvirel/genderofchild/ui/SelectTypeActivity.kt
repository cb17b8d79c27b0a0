/*
 * Shows every TestType as a card in a RecyclerView. Each card's lock overlay, completed badge,
 * picture, title and color come from PrefsUtils flags and fixed per-type mappings. On each resume
 * all types are flagged as opened, then isAnyNotCompleted is computed. That flag decides whether
 * the animated prompt appears and whether card taps do anything. An opened card starts
 * InfoActivity and closes this screen, while a locked card needs a rewarded video before it is
 * flagged opened and the list is rebound.
 */
package com.pelvirel.genderofchild.ui

import android.os.Bundle
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvirel.genderofchild.MusicUtils
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.PrefsUtils
import com.github.florent37.viewanimator.ViewAnimator
import kotlinx.android.synthetic.main.activity_select_type.*
import kotlinx.android.synthetic.main.type_item_list.view.*

class SelectTypeActivity : AppCompatActivity() {

    // Set in onResume when at least one test type is not completed. Nothing here sets it back to
    // false, so once true it stays true for this activity instance. While it is false, card taps
    // are ignored.
    private var isAnyNotCompleted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_type)

        // The extra is keyed by the simple class name of AdvertUtils. A null intent and a missing
        // extra both fall back to false, so no interstitial is shown.
        val needShowInterstitial = intent?.getBooleanExtra(AdvertUtils::class.java.simpleName, false) ?: false
        if (needShowInterstitial) {
            AdvertUtils.showInterstitial(this)
        }

        select_type_list.layoutManager = LinearLayoutManager(this)
        select_type_list.adapter = TestsAdapter()

        (select_type_list.adapter as TestsAdapter).apply {
            // The adapter starts with an empty array. Assigning all enum constants and notifying
            // gives one card per test type, in declaration order.
            data = TestType.values()
            notifyDataSetChanged()
        }


    }

    override fun onResume() {
        super.onResume()

        // Flags every type as opened before the cards are bound, so bind then hides the lock
        // overlay on each card.
        TestType.values().forEach {
            PrefsUtils.setTestWasOpened(it, this)
        }

        TestType.values().forEach {
            if (!PrefsUtils.isTestTypeWasCompleted(it, this)) {
                isAnyNotCompleted = true
            }
        }

        // With any test unfinished the prompt is hidden. Only when every type is completed does
        // the progress bar get a click handler and the prompt become visible.
        if (isAnyNotCompleted) {
            tap_to_here_container.gone()
        } else {
            test_progress_bar.setOnClickListener {
                // Of the three callbacks, only the first navigates: it opens ResultActivityNew for
                // Gender.Male and TestType.japan. The second and third only show a toast.
                NeedRewardDialog.show(this) {
                    AdvertUtils.showReward(this, {
                        ResultActivityNew.open(this, Gender.Male, TestType.japan)
                    }, {
                        Toast.makeText(this, getString(R.string.watch_the_video_to_unlock_this_test), LENGTH_LONG)
                                .show()
                    }, {
                        Toast.makeText(this, "Failed to load video, Please, try again later", LENGTH_LONG)
                                .show()
                    })
                }
            }
            tap_to_here_container.visible()
            // Each tada animation repeats 100 times, so the image and label keep bouncing instead
            // of playing once.
            ViewAnimator.animate(tap_to_here_image).tada().repeatCount(100).start()
            ViewAnimator.animate(tap_to_here_label).tada().repeatCount(100).start()
        }

        // Runs on every resume, so the five progress views get the completion flag as computed on
        // this resume.
        UIUtils.initStatusBar(arrayOf(
                test_1,
                test_2,
                test_3,
                test_4,
                test_5),
                0,
                isAnyNotCompleted,
                this)


    }

    // Declared inner so its holders can read isAnyNotCompleted and use the activity as context.
    inner class TestsAdapter : RecyclerView.Adapter<TestsAdapter.ViewHolder>() {

        var data: Array<TestType> = arrayOf()

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(data[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ViewHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.type_item_list, parent, false))

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            fun bind(type: TestType) {
                // The flag is read on every bind, so after a reward unlock, calling
                // notifyDataSetChanged is enough to drop the overlay.
                val wasOpened = PrefsUtils.isTestTypeWasOpened(type, this@SelectTypeActivity)

                if (wasOpened) {
                    itemView.type_item_list_closed_background.visibility = View.GONE
                    itemView.type_item_list_closed_icon.visibility = View.GONE
                } else {
                    itemView.type_item_list_closed_background.visibility = View.VISIBLE
                    itemView.type_item_list_closed_icon.visibility = View.VISIBLE
                }

                val wasCompleted = PrefsUtils.isTestTypeWasCompleted(type, this@SelectTypeActivity)

                // The badge is shown only for completed types and hidden otherwise.
                itemView.type_item_list_was_opened.visibility = if (wasCompleted) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // These when blocks are expressions, so they must cover every TestType constant.
                // Adding a type fails to compile until it gets a picture, a title and a color
                // here.
                val backgroundResId = when (type) {
                    TestType.refreshblood -> R.drawable.blood
                    TestType.blood -> R.drawable.blood_abcd
                    TestType.china -> R.drawable.china
                    TestType.maya -> R.drawable.maja
                    TestType.japan -> R.drawable.japan
                }

                val titleRes = when (type) {
                    TestType.refreshblood -> R.string.select_type_refresh_blood
                    TestType.blood -> R.string.select_type_blood
                    TestType.china -> R.string.select_type_china_old
                    TestType.maya -> R.string.select_type_maya
                    TestType.japan -> R.string.select_type_japan
                }

                val colorResId = when (type) {
                    TestType.refreshblood -> R.color.pink_main
                    TestType.blood -> R.color.blue_main
                    TestType.china -> R.color.pink_main
                    TestType.maya -> R.color.blue_main
                    TestType.japan -> R.color.pink_main
                }

                // Safe calls skip any of these views that resolve to null.
                itemView.type_item_list_image_main?.setBackgroundResource(backgroundResId)
                itemView.type_item_list_title_main?.text = getString(titleRes)
                itemView.type_item_list_title_main?.setBackgroundColor(ContextCompat.getColor(applicationContext, colorResId))


                itemView.setOnClickListener {
                    // When every test is completed, the flag is false and taps do nothing.
                    if (!isAnyNotCompleted) return@setOnClickListener

                    // The opened flag is read again at tap time instead of reusing the value from
                    // bind.
                    if (PrefsUtils.isTestTypeWasOpened(type, this@SelectTypeActivity)) {
                        openTest(type)
                    } else {
                        NeedRewardDialog.show(this@SelectTypeActivity) {
                            AdvertUtils.showReward(this@SelectTypeActivity, {
                                // A granted reward flags the type as opened and rebinds the whole
                                // list so its overlay disappears. The test itself starts only on a
                                // later tap.
                                PrefsUtils.setTestWasOpened(type, this@SelectTypeActivity)
                                (select_type_list.adapter as TestsAdapter).notifyDataSetChanged()
                            }, {
                                Toast.makeText(this@SelectTypeActivity,
                                        this@SelectTypeActivity.getString(R.string.watch_the_video_to_unlock_this_test),
                                        LENGTH_LONG)
                                        .show()
                            }, {
                                Toast.makeText(this@SelectTypeActivity,
                                        "Failed to load video, Please, try again later",
                                        LENGTH_LONG)
                                        .show()
                            })
                        }
                    }
                }
            }
        }
    }

    // Plays the click sound and passes the type to InfoActivity under the TestType simple-name
    // key. It then finishes this activity, so leaving InfoActivity does not come back here.
    fun openTest(type: TestType) {
        MusicUtils.playClick(this)
        val intent = Intent(this, InfoActivity::class.java)
        intent.putExtra(TestType::class.java.simpleName, type)
        startActivity(intent)

        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
