/*
 * Load outcomes as queries: started, succeeded, or failed carrying an ErrorMessage.
 */
package app.refresh

import app.util3.ErrorMessage

internal sealed class LoadResult : BaseQuery {
    internal data object OnStarted : LoadResult()
    internal data object OnSucceed : LoadResult()
    internal data class OnFailed(val error: ErrorMessage) : LoadResult()
}
