package auth.intune

/**
 * Stand-in for the app's Intune MAM manager: Microsoft's Intune App SDK (com.microsoft.intune) is not
 * served, so no app protection policy is ever enrolled or applied. It keeps the listeners that the
 * application registers and forgets an account when the user signs out; with no SDK behind it, no
 * listener is ever called.
 */
class IntuneManager {

    /** Told of Intune's enrollment events; the application registers one at start. */
    open class Listener

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        listeners += listener
    }

    /** Called after a Microsoft sign-out; with no SDK there is no enrollment to remove. */
    fun unregisterAccount(username: String?) = Unit
}
