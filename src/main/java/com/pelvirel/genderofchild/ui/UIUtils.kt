/*
 * Shared UI helpers: one paints a row of progress images from the stored completion and gender
 * result of each test type, and three extension functions switch a view's visibility. The row
 * painter reads both values through PrefsUtils every time it runs, so it reflects whatever was
 * last saved.
 */
package com.pelvirel.genderofchild.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.pelvirel.genderofchild.R
import com.pelvirel.genderofchild.ui.quizemain.TestType
import com.pelvirel.genderofchild.utils.PrefsUtils
import com.github.florent37.viewanimator.ViewAnimator

object UIUtils {

    /**
     * Completed test types are placed first, so images 0 to k-1 show finished tests and the rest
     * show a question mark. animationIndex ends at startAnimationIndex plus the number of
     * completed types; e.g. a start of -1 with two completed types gives index 1, the last
     * finished image. imgsProgressBar needs at least one image per TestType, and when
     * needAnimation is true that final index must fall inside the array.
     */
    fun initStatusBar(imgsProgressBar: Array<ImageView>, startAnimationIndex: Int, needAnimation: Boolean = true, ctx: Context) {
        var animationIndex = startAnimationIndex
        // Sorting descending on a Boolean puts true (completed) before false, and the sort is
        // stable, so enum order is kept within each group.
        TestType.values().sortedByDescending {
            PrefsUtils.isTestTypeWasCompleted(it, ctx)
        }.forEachIndexed { index, type ->
            val needCompleted = if (PrefsUtils.isTestTypeWasCompleted(type, ctx)) {
                ++animationIndex
                true
            } else false
            val gender = PrefsUtils.getTestGenderResult(type, ctx)

            if (needCompleted) {
                val colorId: Int
                val imgId: Int
                // A completed test whose stored result is neither Male nor Female still gets the
                // question image, on a white background.
                when (gender) {
                    Gender.Male -> {
                        colorId = ContextCompat.getColor(ctx, R.color.male_color)
                        imgId = R.drawable.male
                    }
                    Gender.Female -> {
                        colorId = ContextCompat.getColor(ctx, R.color.female_color)
                        imgId = R.drawable.female
                    }
                    else -> {
                        colorId = ContextCompat.getColor(ctx, R.color.white)
                        imgId = R.drawable.question
                    }
                }
                imgsProgressBar[index].setImageResource(imgId)
                imgsProgressBar[index].setBackgroundColor(colorId)

            } else {
                // Both image and background are set, so anything painted into this view by an
                // earlier call is overwritten.
                imgsProgressBar[index].setImageResource(R.drawable.question)
                imgsProgressBar[index].setBackgroundResource(R.drawable.shape_rectangle)
            }
        }
        // The tada effect plays with one repeat on the image at the computed index.
        if (needAnimation) {
            ViewAnimator
                    .animate(imgsProgressBar[animationIndex])
                    .tada()
                    .repeatCount(1)
                    .start()
        }
    }
}

/**
 * Make view visible
 */
fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * Make view invisible, keeping its space in the layout
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * Make view gone
 */
fun View.gone() {
    visibility = View.GONE
}
