/*
 * Turns a FileHolder action into an OpenReportContent state carrying its contentId, from either
 * state. reduce casts the incoming action and delegates to applyAction, which throws
 * IllegalArgumentException for any other action.
 */
package com.calvinor.android.features.contentlegacy

import app.feed2.FormActionBase
import app.feed2.FormStateBase

sealed class Action : FormStateBase() {

    open fun applyAction(action: ChatChannelGroupSettingsViewModel): Action {
        return when (action) {
            is ChatChannelGroupSettingsViewModel.FileHolder -> {
                OpenReportContent(contentId = action.contentId)
            }
            else -> throw IllegalArgumentException(
                "This value of parameter action is not handled= " +
                    "$action in state ${this::class.java.simpleName}"
            )
        }
    }

    override fun reduce(action: FormActionBase): FormStateBase {
        // The cast throws ClassCastException for actions of any other type.
        return applyAction(action as ChatChannelGroupSettingsViewModel)
    }

    object Idle : Action()
    data class OpenReportContent(val contentId: String) : Action()
}
