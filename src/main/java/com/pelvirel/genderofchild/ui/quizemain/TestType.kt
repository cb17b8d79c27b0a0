/*
 * Names the quiz variants; MainActivity branches on them and passes their names to QuizUtils.
 */
package com.pelvirel.genderofchild.ui.quizemain

enum class TestType {
    china,
    refreshblood,
    maya,
    blood,
    japan
}
