/*
 * Login actions that are also Command, so LoginStore.execute can forward them to dispatch.
 */
package app.auth.login

import app.store3.Action
import navigation.SearchChannelCommand as Command

sealed class LoginCommand : Action {
    object Initialize : LoginCommand(), Command

    object Dismiss : LoginCommand(), Command

    data class SucceedInfo(
        val email: String,
    ) : LoginCommand(), Command
}
