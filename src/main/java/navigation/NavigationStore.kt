package navigation

/**
 * The store of a flow of screens, as the screens inside it see it: they hand it the commands that
 * move the flow on, and it runs those it knows.
 */
interface NavigationStore {
    fun execute(command: SearchChannelCommand)
}
