/*
 * Shows a screen with one button whose tap asks the host for the result. The companion keeps one
 * shared fragment: getInstance builds it once under a lock, then sets the listener on every call,
 * so taps go to the most recent caller.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.pelvirel.genderofchild.R

class CalculateResultFragment : Fragment() {
    private var needResultListener: INeedResult? = null

    companion object {
        /**
         * Volatile so that the first read, done outside the lock, sees an instance another thread
         * wrote inside it.
         */
        @Volatile
        private var INSTANCE: CalculateResultFragment? = null

        /**
         * Returns one shared fragment, with each call's listener, so taps reach the current host.
         */
        fun getInstance(l: INeedResult): CalculateResultFragment {
            return (INSTANCE ?: synchronized(this) {
                INSTANCE ?: newInstance(l).also { INSTANCE = it }
            }).also { it.needResultListener = l }
        }

        private fun newInstance(l: INeedResult): CalculateResultFragment {
            val fragment = CalculateResultFragment()
            fragment.needResultListener = l
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_calculate_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is bound here because getView() only returns the inflated layout after
        // onCreateView has handed it back.
        getView().findViewById<Button>(R.id.see_result_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                needResultListener?.onNeedResult()
            }
        })
    }
}
