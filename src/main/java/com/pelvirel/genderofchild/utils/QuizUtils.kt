package com.pelvirel.genderofchild.utils

import android.content.Context

/**
 * The tests' texts and questions, read from resources by name (res/values/quiz.xml): numbers are
 * 1-based and typeName is a TestType name, e.g. question_1_answer_1_blood.
 */
object QuizUtils {

    private fun id(ctx: Context, name: String, kind: String = "string") =
        ctx.resources.getIdentifier(name, kind, ctx.packageName)

    /**
     * "" where there is no such string.
     */
    private fun string(ctx: Context, name: String): String {
        val id = id(ctx, name)
        return if (id == 0) "" else ctx.getString(id)
    }

    fun getInfoString(ctx: Context, typeName: String) = string(ctx, "info_$typeName")

    fun getTotalQuestionsByType(ctx: Context, typeName: String) =
        ctx.resources.getInteger(id(ctx, "total_questions_$typeName", "integer"))

    /**
     * "text", "spinner" or "date".
     */
    fun getQuestionType(ctx: Context, number: Int, typeName: String) =
        string(ctx, "question_${number}_type_$typeName")

    fun getQuestionString(ctx: Context, number: Int, typeName: String) =
        string(ctx, "question_${number}_$typeName")

    fun getQuestionSpinnerString(ctx: Context, number: Int, typeName: String) =
        string(ctx, "question_${number}_spinner_$typeName")

    fun getAnswerString(ctx: Context, number: Int, answer: Int, typeName: String) =
        string(ctx, "question_${number}_answer_${answer}_$typeName")

    /**
     * A spinner question's answers, from the array question_<number>_answers; empty where there is
     * none.
     */
    fun getAnswerStringArray(ctx: Context, number: Int): Array<String> {
        val id = id(ctx, "question_${number}_answers", "array")
        return if (id == 0) arrayOf() else ctx.resources.getStringArray(id)
    }
}
