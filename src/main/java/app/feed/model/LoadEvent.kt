/*
 * Load progress events; success carries a nullable cursor plus a hasMore flag for further loading.
 */
package app.feed.model

import app.util3.ErrorMessage

internal sealed class LoadEvent : ViewEvent {
  data object OnStarted : LoadEvent()
  data class OnSucceed(
    val cursor: String?,
    val hasMore: Boolean
  ) : LoadEvent()

  data class OnFailed(
    val error: ErrorMessage
  ) : LoadEvent()

  data object OnEmpty : LoadEvent()
}
