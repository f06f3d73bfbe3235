package model

/**
 * The author shown under an item: a name and the url of the picture.
 */
data class UiAuthor(val name: String, val avatarUrl: String?)
