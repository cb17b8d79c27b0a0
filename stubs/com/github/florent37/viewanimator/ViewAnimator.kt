// Stand-in for the ViewAnimator library (not served by any registry): only the tada animation that
// the app calls, built on the platform's property animators.
package com.github.florent37.viewanimator

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

class ViewAnimator private constructor(private val view: View) {

    private var holders = arrayOf<PropertyValuesHolder>()
    private var repeat = 0

    companion object {
        fun animate(view: View) = ViewAnimator(view)
    }

    /** Shrinks a little, swells while shaking left and right, then settles. */
    fun tada() = apply {
        holders = arrayOf(
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.ROTATION, 0f, -3f, -3f, 3f, -3f, 3f, -3f, 3f, -3f, 0f)
        )
    }

    fun repeatCount(count: Int) = apply { repeat = count }

    fun start() {
        ObjectAnimator.ofPropertyValuesHolder(view, *holders).apply {
            duration = 1000
            repeatCount = repeat
            repeatMode = ValueAnimator.RESTART
        }.start()
    }
}
