/*
 * Shows a three-page introduction once, then hands over to SelectTypeActivity. A persisted flag
 * from PrefsUtils decides the path: if it is set, onCreate forwards straight away; otherwise a
 * ViewPager, a dot indicator and a Next button are wired together. The indicator's selection
 * serves as the shared page counter: the button advances it and copies it into the pager, while
 * the page listener copies the pager's position back and switches the button label. The flag is
 * saved when the last page is reached or when Done is tapped.
 */
package com.pelvirel.genderofchild.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.PrefsUtils
import com.rd.PageIndicatorView

class OnboardingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // Returning users skip the pager entirely, and return keeps the rest of setup from
        // running.
        val wasShowed = PrefsUtils.isOnboardingWasShowed(this)
        if (wasShowed) {
            openMenu()
            finish()
            return
        }

        // Instantiate a ViewPager and a PagerAdapter
        val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        val pager = findViewById<ViewPager>(R.id.onboard_fragment_container).apply {
            adapter = pagerAdapter
        }

        findViewById<PageIndicatorView>(R.id.onboard_dots_indicator).apply {
            // One dot per page, so dots and pages stay in step.
            count = pagerAdapter.count
            selection = 0
        }

        pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Positions run from 0 to 2, so position > 1 means the last page: the label becomes
            // Done and the flag is stored, so leaving from there still counts as seen.
            override fun onPageSelected(position: Int) {
                findViewById<PageIndicatorView>(R.id.onboard_dots_indicator).selection = position
                findViewById<Button>(R.id.onboard_next_button).text = getString(if (position > 1) R.string.done else R.string.next)
                if (findViewById<PageIndicatorView>(R.id.onboard_dots_indicator).selection > 1) {
                    PrefsUtils.onboardingWasShowed(this@OnboardingActivity)
                }
            }
        })

        findViewById<Button>(R.id.onboard_next_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val currentText = findViewById<Button>(R.id.onboard_next_button).text
                // The label is the only thing that marks the last page; e.g. on page 2 the text
                // reads Done, so the menu opens.
                if (currentText == getString(R.string.done)) {
                    PrefsUtils.onboardingWasShowed(this@OnboardingActivity)
                    openMenu()
                }
                // Setting pager.currentItem fires onPageSelected, which writes the same position
                // back into the indicator and updates the label.
                findViewById<PageIndicatorView>(R.id.onboard_dots_indicator).selection = findViewById<PageIndicatorView>(R.id.onboard_dots_indicator).selection + 1
                pager.currentItem = findViewById<PageIndicatorView>(R.id.onboard_dots_indicator).selection
            }
        })
    }

    private fun openMenu() {
        // Finishing after the start call keeps this screen off the back stack. The extra, keyed by
        // AdvertUtils' simple class name, passes false to the next screen.
        runOnUiThread {
            val intent = Intent(this@OnboardingActivity, SelectTypeActivity::class.java)
            intent.putExtra(AdvertUtils::class.java.simpleName, false)
            startActivity(intent)
            finish()
        }
    }


    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) :
            FragmentStatePagerAdapter(fm) {
        /**
         * This count sets the number of indicator dots and matches the position > 1 last-page
         * check in onPageSelected.
         */
        override fun getCount(): Int = 3

        /**
         * Any position from 2 up yields the third fragment.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> OnboardFragment1()
            1 -> OnboardFragment2()
            else -> OnboardFragment3()
        }
    }
}
