package app.postedit

import app.documents3.LocalizedDocument

/**
 * A file attached to the post: first the local document, then the one its upload returns, under the
 * same id.
 */
data class FileAddedAction(val file: LocalizedDocument.FileDocument) : ScreenState
