/*
 * Keeps the app's lasting flags in one private SharedPreferences file: whether onboarding was seen
 * and, for each test type, whether it was opened, whether it was completed and which Gender it
 * gave. Each per-test key joins a prefix with the TestType's name, for example "completed_blood",
 * so renaming an enum constant orphans what was stored under the old name. Writes use apply(),
 * which updates memory at once and writes to disk later.
 */
package com.pelvirel.genderofchild.utils

import android.content.Context
import android.content.SharedPreferences
import com.pelvirel.genderofchild.ui.Gender
import com.pelvirel.genderofchild.ui.quizemain.TestType

/**
 * The app's memory in SharedPreferences; a test's flags and result are keyed by its TestType name.
 */
object PrefsUtils {

    private const val PREFS_NAME = "gender_of_child"
    private const val ONBOARDING_WAS_SHOWED = "onboarding_was_showed"

    /**
     * The file is looked up on every call; nothing is cached here.
     */
    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isOnboardingWasShowed(ctx: Context) = prefs(ctx).getBoolean(ONBOARDING_WAS_SHOWED, false)

    fun onboardingWasShowed(ctx: Context) {
        prefs(ctx).edit().putBoolean(ONBOARDING_WAS_SHOWED, true).apply()
    }

    fun isTestTypeWasOpened(type: TestType, ctx: Context) = prefs(ctx).getBoolean("opened_${type.name}", false)

    fun setTestWasOpened(type: TestType, ctx: Context) {
        prefs(ctx).edit().putBoolean("opened_${type.name}", true).apply()
    }

    fun isTestTypeWasCompleted(type: TestType, ctx: Context) = prefs(ctx).getBoolean("completed_${type.name}", false)

    /**
     * This can only set the flag to true; setTestTypeWasCompleted can also clear it.
     */
    fun setTestWasCompleted(type: TestType, ctx: Context) = setTestTypeWasCompleted(type, true, ctx)

    fun setTestTypeWasCompleted(type: TestType, completed: Boolean, ctx: Context) {
        prefs(ctx).edit().putBoolean("completed_${type.name}", completed).apply()
    }

    /**
     * Null until a result has been stored for that test.
     */
    fun getTestGenderResult(type: TestType, ctx: Context): Gender? =
        prefs(ctx).getString("gender_${type.name}", null)?.let { Gender.valueOf(it) }

    /**
     * The gender is stored by its enum name. getTestGenderResult turns it back with
     * Gender.valueOf, which throws for a name that is no longer in Gender.
     */
    fun setTestGenderResult(type: TestType, gender: Gender, ctx: Context) {
        prefs(ctx).edit().putString("gender_${type.name}", gender.name).apply()
    }
}
