/*
 * The two values of a child's sex.
 */
package com.pelvirel.genderofchild.ui

enum class Gender {
    Male,
    Female
}
