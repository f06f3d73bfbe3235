/*
 * Action values for a cookie login outcome: success carrying the cookie, failure carrying an
 * error, or pending.
 */
package app.comment.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class CookieLoginResult : Action {
    data class Succeed(val cookie: String) : CookieLoginResult()
    data class Failed(val error: ErrorMessage) : CookieLoginResult()
    object Pending : CookieLoginResult()
}
