/*
 * Hosts one quiz screen. It reads the test type and an advert flag from the launching intent,
 * shows an interstitial when the flag is set, then places the matching quiz fragment in the
 * container and sets the title to match. The activity passes itself to the fragment as both
 * callbacks, and a request for a new quiz simply finishes it. The info button and back navigation
 * both open the type selection screen and then finish this activity.
 */
package com.pelvirel.genderofchild.ui.quizenew

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.InfoActivity
import com.pelvirel.genderofchild.ui.SelectTypeActivity
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedNewQuiz
import com.pelvirel.genderofchild.ui.quizemain.fragments.INeedResult
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.AnalyticsUtils
import kotlinx.android.synthetic.main.activity_new_quiz.*

class NewQuizActivity : AppCompatActivity(), INeedNewQuiz, INeedResult {

    // The refreshblood default is only held until onCreate overwrites it; when the extra is
    // missing, the type becomes china instead.
    private var testType = TestType.refreshblood

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_quiz)

        // The extra key is the simple class name of TestType; a null intent or an absent extra
        // yields null, which falls back to china.
        testType = intent?.getSerializableExtra(TestType::class.java.simpleName) as TestType? ?: TestType.china
        // Comparing with true also covers a null intent, so the interstitial shows only when the
        // sender stored true under AdvertUtils' simple name.
        if (intent?.getBooleanExtra(AdvertUtils::class.java.simpleName, false) == true) {
            AdvertUtils.showInterstitial(this)
        }

        switchFragment(testType)
        activity_new_quiz_info_button.setOnClickListener {
            startActivity(Intent(this,SelectTypeActivity::class.java))
            finish()
        }
    }

    override fun onBackPressed() {
        // After the default back handling, the selection screen is started explicitly and this
        // activity is finished.
        super.onBackPressed()
        startActivity(Intent(this,SelectTypeActivity::class.java))
        finish()
    }

    override fun onNeedResult() {
    }

    override fun onNeedQuiz() {
        finish()
    }

    private fun switchFragment(type: TestType) {
        // Any type outside the five listed falls back to the refreshblood fragment, and the
        // activity is passed as both the INeedResult and INeedNewQuiz callback.
        val fragment: Fragment = when(type) {
            TestType.refreshblood -> RefreshBloodFragment.newInstance(this, this)
            TestType.blood -> BloodFragment.newInstance(this,this)
            TestType.china -> ChinaFragment.newInstance(this,this)
            TestType.maya -> MayaFragment.newInstance(this,this)
            TestType.japan -> JapanFragment.newInstance(this,this)
            else -> RefreshBloodFragment.newInstance(this, this)
        }

        // The platform fragmentManager is used because these fragments extend
        // android.app.Fragment; any exception from the transaction or the title update is logged
        // rather than rethrown.
        try {
            fragmentManager
                ?.beginTransaction()
                ?.replace(R.id.activity_new_quiz_fragment_container, fragment)
                ?.commit()

            // The title follows the same type mapping and the same refreshblood fallback as the
            // fragment choice.
            activity_new_quiz_question_title.text = when(type) {
                TestType.refreshblood -> getString(R.string.select_type_refresh_blood)
                TestType.blood -> getString(R.string.select_type_blood)
                TestType.china -> getString(R.string.select_type_china_old)
                TestType.maya -> getString(R.string.select_type_maya)
                TestType.japan -> getString(R.string.select_type_japan)
                else -> getString(R.string.select_type_refresh_blood)
            }
        } catch (e: Exception) {
            AnalyticsUtils.logException(e)
        }
    }

    private fun showInfoDialog() {
        val infoIntent = Intent(this, InfoActivity::class.java)
        // The current type is sent under the same key that onCreate reads.
        infoIntent.putExtra(TestType::class.java.simpleName,testType)
        startActivity(infoIntent)
    }
}
