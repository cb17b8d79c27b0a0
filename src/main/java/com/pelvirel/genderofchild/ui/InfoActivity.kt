/*
 * Shows the introduction screen for one quiz type, taken from a TestType intent extra. init maps
 * the type through exhaustive when blocks to an image, a caption and title and text colors, and
 * fills the text from QuizUtils.getInfoString using the type's name. The back button returns to
 * SelectTypeActivity, and the run button opens NewQuizActivity with the same type plus an
 * AdvertUtils flag; both finish this screen. The ad views stay hidden.
 */
package com.pelvirel.genderofchild.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.ui.quizenew.NewQuizActivity
import com.pelvirel.genderofchild.utils.AdvertUtils
import com.pelvirel.genderofchild.utils.QuizUtils
import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : AppCompatActivity() {

    // Replaced in onCreate before any use.
    private var testType = TestType.refreshblood

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)

        // The key is the class's simple name, which openNewTest also uses; a missing extra yields
        // null, so china is used.
        testType = intent?.getSerializableExtra(TestType::class.java.simpleName) as TestType?
            ?: TestType.china

        // Runs after testType is resolved, because init also reads the field.
        init(testType)

        activity_info_back_button.setOnClickListener {
            startActivity(Intent(this@InfoActivity, SelectTypeActivity::class.java))
            finish()
        }

        run_quiz_button.visibility = View.VISIBLE
        fl_adplaceholder.visibility = View.GONE
        activity_info_close_ad_button.visibility = View.GONE

        run_quiz_button.isEnabled = true

        run_quiz_button.setOnClickListener {
            openNewTest(testType)
        }
    }

    override fun onDestroy() {
        AdvertUtils.destroyNativeAdIfNeed(this@InfoActivity)
        super.onDestroy()
    }

    private fun init(tt: TestType) {
        // Because the when is exhaustive over the enum, a new TestType value fails to compile
        // until every block here handles it.
        val idimage = when (tt) {
            TestType.refreshblood -> R.drawable.blood
            TestType.blood -> R.drawable.blood_abcd
            TestType.china -> R.drawable.china
            TestType.maya -> R.drawable.maja
            TestType.japan -> R.drawable.japan
        }

        val idcaption = when (tt) {
            TestType.refreshblood -> R.string.select_type_refresh_blood
            TestType.blood -> R.string.select_type_blood
            TestType.china -> R.string.select_type_china_old
            TestType.maya -> R.string.select_type_maya
            TestType.japan -> R.string.select_type_japan
        }

        // Types alternate between pink and blue; for example, maya gets blue_main for the title
        // and blue_main_dark for the text.
        val idTitleBackground = when (tt) {
            TestType.refreshblood -> R.color.pink_main
            TestType.blood -> R.color.blue_main
            TestType.china -> R.color.pink_main
            TestType.maya -> R.color.blue_main
            TestType.japan -> R.color.pink_main
        }

        val idTextBackground = when (tt) {
            TestType.refreshblood -> R.color.pink_main_dark
            TestType.blood -> R.color.blue_main_dark
            TestType.china -> R.color.pink_main_dark
            TestType.maya -> R.color.blue_main_dark
            TestType.japan -> R.color.pink_main_dark
        }

        // The safe calls skip any view this layout lacks.
        activity_info_image_main?.setBackgroundResource(idimage)

        activity_info_title_main?.text = getString(idcaption)
        activity_info_title_main?.setBackgroundColor(
            ContextCompat.getColor(applicationContext, idTitleBackground)
        )

        // The enum name, such as "china", is the lookup key.
        activity_info_main_text?.text = QuizUtils.getInfoString(this@InfoActivity, testType.name)
        activity_info_main_text?.setBackgroundColor(
            ContextCompat.getColor(applicationContext, idTextBackground)
        )
    }

    private fun openNewTest(tt: TestType) {
        val intent = Intent(this@InfoActivity, NewQuizActivity::class.java)
        // The flag's key is the simple class name "AdvertUtils".
        intent.putExtra(AdvertUtils::class.java.simpleName, true)
        intent.putExtra(TestType::class.java.simpleName, tt)
        startActivity(intent)

        // Finishing means back from the quiz does not return to this screen.
        this.finish()
    }
}
