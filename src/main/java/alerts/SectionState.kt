/*
 * Load status of one section, as Error, Data or Loading, each tied to a section id and
 * dispatchable as an alert action.
 */
package alerts

import app.util3.ErrorMessage

sealed class SectionState : AlertAction() {
    abstract val sectionId: String

    data class Error(
        override val sectionId: String,
        val errorMessage: ErrorMessage,
    ) : SectionState()

    data class Data(
        override val sectionId: String,
    ) : SectionState()

    data class Loading(
        override val sectionId: String,
    ) : SectionState()
}
