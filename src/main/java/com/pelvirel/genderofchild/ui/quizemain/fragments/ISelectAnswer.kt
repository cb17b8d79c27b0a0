/*
 * The question fragments call this with the previously stored answer and the newly chosen one.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

interface ISelectAnswer {
    fun onSelect(previousResult: Int? = 0, result: Int)
}
