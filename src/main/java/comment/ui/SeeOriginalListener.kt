package comment.ui

/**
 * Told when the "see original" link of a translated content is tapped, to show the original text.
 */
interface SeeOriginalListener {
    fun onSeeOriginalClicked()
}
