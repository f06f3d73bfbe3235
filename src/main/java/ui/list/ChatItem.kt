package ui.list

/**
 * A row of the conversation that sets its own space above it.
 */
interface ChatItem {
    val groupSpacing: Int
}
