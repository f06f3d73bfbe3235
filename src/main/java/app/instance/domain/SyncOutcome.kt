package app.instance.domain

/** The outcome of a sync: the synced value, or the error message of the request that failed. */
sealed class SyncOutcome<out T> {
    data class Success<T>(val value: T) : SyncOutcome<T>()
    data class Failure(val error: String) : SyncOutcome<Nothing>()
}
