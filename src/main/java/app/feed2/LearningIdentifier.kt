package app.feed2

/**
 * A learning item to open, by its id.
 */
sealed class LearningIdentifier {
    data class Id(val id: String) : LearningIdentifier()
}
