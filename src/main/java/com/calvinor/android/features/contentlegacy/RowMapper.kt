/*
 * Records a pending web link to open. map casts the action to OwnerState, and applyAction turns
 * WebLink into OpenWebLink, copying its three fields, and turns Dismiss into Idle. The same
 * transitions apply from either state.
 */
package com.calvinor.android.features.contentlegacy

import app.destination.Destination
import app.feed2.FormActionBase
import app.feed2.FormStateBase

sealed class RowMapper : FormStateBase() {

    object Idle : RowMapper()
    data class OpenWebLink(
        val platformWebLink: Destination?,
        val url: String,
        val commentId: String?
    ) : RowMapper()

    open fun applyAction(action: OwnerState): RowMapper {
        return when (action) {
            is OwnerState.WebLink -> {
                OpenWebLink(
                    platformWebLink = action.platformWebLink,
                    url = action.url,
                    commentId = action.commentId
                )
            }
            is OwnerState.Dismiss -> {
                Idle
            }
            else -> throw IllegalArgumentException(
                "This value of parameter action is not handled= " +
                    "$action in state ${this::class.java.simpleName}"
            )
        }
    }

    override fun map(action: FormActionBase): FormStateBase {
        // The cast throws ClassCastException for actions that are not OwnerState.
        return applyAction(action as OwnerState)
    }
}
