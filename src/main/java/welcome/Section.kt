/*
 * Loading, data and error states for a section, each keyed by sectionId and usable as welcome
 * actions through SectionEvent.
 */
package welcome

import app.util3.ErrorMessage

sealed class Section : SectionEvent() {
    abstract val sectionId: String

    data class Loading(override val sectionId: String) : Section()
    data class Data(override val sectionId: String) : Section()
    data class Error(override val sectionId: String, val errorMessage: ErrorMessage) : Section()
}
