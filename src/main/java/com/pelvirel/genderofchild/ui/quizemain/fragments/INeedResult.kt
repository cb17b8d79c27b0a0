/*
 * A callback the host implements; CalculateResultFragment's button tap calls onNeedResult.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

interface INeedResult {
    fun onNeedResult()
}
