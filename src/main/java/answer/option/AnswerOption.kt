/*
 * Three singleton answer options; a sealed base keeps when-matches exhaustive.
 */
package answer.option

sealed class AnswerOption {
    data object ViewAnswers : AnswerOption()
    data object ViewResult : AnswerOption()
    data object MoreOption : AnswerOption()
}
