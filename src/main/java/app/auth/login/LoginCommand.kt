package app.auth.login

import kw.Command

/**
 * Commands this store accepts; each also implements Command for dispatchCommand.
 */
sealed class LoginCommand : LoginCommandBase {
    object Initialize : LoginCommand(), Command

    object Dismiss : LoginCommand(), Command

    data class SucceedInfo(
        val email: String,
    ) : LoginCommand(), Command
}
