package app.zaltatra

/**
 * The screen that the shared communities list is to open next; Idle when there is none.
 */
sealed class NavigationLevel {
    data object Idle : NavigationLevel()

    data class User(val userId: String) : NavigationLevel()

    data class Space(val spaceId: String) : NavigationLevel()
}
