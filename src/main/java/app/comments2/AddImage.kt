package app.comments2

import app.store3.Action
import app.documents3.LocalizedDocument

/**
 * Puts an image into the draft; ImageReducer replaces the draft's image with the same id, or adds it.
 */
data class AddImage(val image: LocalizedDocument.FileDocument) : Action
