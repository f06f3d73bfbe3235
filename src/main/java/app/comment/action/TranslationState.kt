/*
 * Translation outcomes as store actions: failed, unchanged, or succeeded with a language and
 * title.
 */
package app.comment.action

import app.store3.Action

sealed class TranslationState : Action {
    object Failed : TranslationState()
    data class OnSucceed(val lang: String, val title: String) : TranslationState()
    object Unchanged : TranslationState()
}
