package com.pelvirel.genderofchild.ui

import android.view.View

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
    // Unlike invisible(), the view also gives up its layout space.
    visibility = View.GONE
}
