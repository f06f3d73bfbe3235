/*
 * Status events that extend SectionEvent and travel as events, each carrying its sectionId, with
 * Error adding an ErrorMessage.
 */
package app.refresh

import app.util3.ErrorMessage

internal sealed class SectionStatus : SectionEvent() {
    abstract val sectionId: String

    data class Data(override val sectionId: String) : SectionStatus()
    data class Loading(override val sectionId: String) : SectionStatus()
    data class Error(override val sectionId: String, val errorMessage: ErrorMessage) : SectionStatus()
}
