/*
 * A single callback a host implements to learn that another quiz is wanted.
 */
package com.pelvirel.genderofchild.ui.quizemain.fragments

interface INeedNewQuiz {
    fun onNeedQuiz()
}
