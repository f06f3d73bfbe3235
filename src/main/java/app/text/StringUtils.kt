package app.text

/**
 * Checks on the strings that go into the app's links.
 */
object StringUtils {
    /** An id becomes a segment of a link's path; a blank one would make a link to another page. */
    fun validateId(id: String) {
        require(id.isNotBlank()) { "Blank id" }
    }
}
