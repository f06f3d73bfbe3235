package app.comments2

import app.store3.Action
import app.documents3.LocalizedDocument

/**
 * Puts a file into the draft; FileReducer replaces the draft's file with the same id, or adds it.
 */
data class AddFile(val file: LocalizedDocument.FileDocument) : Action
