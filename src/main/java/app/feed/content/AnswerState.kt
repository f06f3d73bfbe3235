/*
 * Models whether an item is answered, each state carrying its flag to display.
 */
package app.feed.content

import ui.flag.UiFlag

sealed class AnswerState {
    abstract val uiFlag: UiFlag

    data class Answered(override val uiFlag: UiFlag) : AnswerState()
    data class UnAnswered(override val uiFlag: UiFlag) : AnswerState()
}
