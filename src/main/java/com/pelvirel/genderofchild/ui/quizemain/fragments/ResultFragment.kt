/*
 * Shows the quiz result screen. getInstance hands out a single shared fragment. Its layout is
 * inflated, and its new-test button starts SelectTypeActivity and then closes the host activity.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.SelectTypeActivity

class ResultFragment : Fragment() {

    private var needNewQuiz: INeedNewQuiz? = null
    private var result: Int? = null

    companion object {
        @Volatile private var instance: ResultFragment? = null

        /**
         * Returns one shared instance, holding each call's l and result.
         */
        fun getInstance(l: INeedNewQuiz, result: Int) : ResultFragment {
            // The outer check skips locking once an instance exists. The inner recheck inside
            // synchronized stops two threads racing the first call from each creating a fragment.
            // The trailing also runs on both paths, so a reused instance gets the latest arguments
            // too.
            return (instance ?: synchronized(this) {
               instance
                    ?: newInstance(l, result).also { instance = it }
            }).also { it.needNewQuiz = l; it.result = result }
        }

        private fun newInstance(l: INeedNewQuiz, testResult: Int) : ResultFragment {
            val fragment = ResultFragment()
            fragment.needNewQuiz = l
            fragment.result = testResult
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_result, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the root returned by onCreateView, so this lookup only works after
        // inflation, which onViewCreated guarantees.
        this.view.findViewById<Button>(R.id.new_test_button).setOnClickListener {
            activity.startActivity(Intent(activity, SelectTypeActivity::class.java))
            activity.finish()
        }

    }
}
