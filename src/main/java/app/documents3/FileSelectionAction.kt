/*
 * Selection change for one file document: select it, unselect it, or Empty, which carries no file.
 */
package app.documents3

sealed class FileSelectionAction {
    object Empty : FileSelectionAction()
    data class Select(val file: LocalizedDocument.FileDocument): FileSelectionAction()
    data class Unselect(val file: LocalizedDocument.FileDocument): FileSelectionAction()
}
