package analytics3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Observes changes to a [LiveData] source and tracks the extracted [Trackable]
 * using [AnalyticsListener] whenever the value changes.
 *
 * @receiver The [LiveData] source to observe.
 * @param trackingManager The [AnalyticsListener] used to report trackable actions.
 * @param trackedData A function that extracts a [Trackable] from the LiveData value.
 * @param filter Optional filter that determines whether a [Trackable] should be tracked.
 * @return A [LiveData] that mirrors the source LiveData and handles tracking internally.
 */
internal fun <T : Any> LiveData<T?>.bindTrackedData(
    trackingManager: AnalyticsListener,
    trackedData: (T?) -> Trackable?,
    filter: ((Trackable) -> Boolean)? = null,
): LiveData<T?> {
    // One id per binding, so all actions from this LiveData share the same uuid.
    val uuid = IdGenerator.newUuid()
    val result = MediatorLiveData<T?>()

    result.addSource(this) { value ->
        var trackable = trackedData(value)
        // A trackable rejected by the filter is dropped, but the value is still forwarded below.
        if (trackable != null && filter != null && !filter(trackable)) trackable = null
        if (trackable != null) {
            trackingManager.onAction(trackable, uuid)
        }
        // Forwarded after tracking, so the listener sees the action before observers see the
        // value.
        result.value = value
    }

    // Seeds the mirror with the current value so it is readable before it is observed; this seed
    // is not tracked.
    result.value = this.value
    return result
}
