/*
 * Post-copy UI state; each object's toString appends its own name to the parent's, giving
 * "PostCopyState.Idle" or "PostCopyState.Success".
 */
package app.feed.action

import app.store3.UiState

sealed class PostCopyState : UiState {
    override fun toString(): String = "PostCopyState"

    object Idle : PostCopyState() {
        override fun toString(): String = super.toString() + ".Idle"
    }

    object Success : PostCopyState() {
        override fun toString(): String = super.toString() + ".Success"
    }
}
