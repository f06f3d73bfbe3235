/*
 * The same load lifecycle as LoadEvent, except success carries no cursor or paging flag.
 */
package app.feed.model

import app.util3.ErrorMessage

internal sealed class LoadResult : ViewEvent {
  data object OnStarted : LoadResult()
  data object OnSucceed : LoadResult()
  data class OnFailed(
    val error: ErrorMessage
  ) : LoadResult()

  data object OnEmpty : LoadResult()
}
