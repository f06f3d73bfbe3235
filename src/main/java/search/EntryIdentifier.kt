package search

/**
 * The identifier of one search result, of the kind of the result it names; value is the result's
 * id in the back end.
 */
sealed class EntryIdentifier {
    abstract val value: String

    data class Community(override val value: String) : EntryIdentifier()
    data class Post(override val value: String) : EntryIdentifier()
    data class Content(override val value: String) : EntryIdentifier()
    data class Article(override val value: String) : EntryIdentifier()
    data class Video(override val value: String) : EntryIdentifier()
    data class Playlist(override val value: String) : EntryIdentifier()
    data class LearningPath(override val value: String) : EntryIdentifier()
    data class TrainingCourse(override val value: String) : EntryIdentifier()
    data class Event(override val value: String) : EntryIdentifier()
    data class GenericDocument(override val value: String) : EntryIdentifier()
    data class User2(override val value: String) : EntryIdentifier()
}
