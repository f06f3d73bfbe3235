/*
 * Per-section load status events, themselves SectionEvents; every subtype exposes sectionId so
 * handlers know which section is loaded, loading or failed.
 */
package app.feed.model

import app.util3.ErrorMessage

internal sealed class SectionLoadEvent : SectionEvent() {
  abstract val sectionId: String
  data class Data(override val sectionId: String) : SectionLoadEvent()
  data class Loading(override val sectionId: String) : SectionLoadEvent()
  data class Error(
    override val sectionId: String,
    val errorMessage: ErrorMessage
  ) : SectionLoadEvent()
}
