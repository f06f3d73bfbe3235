package app.postedit

import app.documents3.LocalizedDocument

/**
 * An image attached to the post: first the local document, then the one its upload returns, under
 * the same id.
 */
data class ImageAddedAction(val image: LocalizedDocument.FileDocument) : ScreenState
