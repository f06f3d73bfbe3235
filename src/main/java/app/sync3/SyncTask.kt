/*
 * Holds the context, API client and event listener shared by sync tasks, and turns progress states
 * into SyncEvent objects handed to that listener. Subclasses post an in-progress event before a
 * request and then a success or error event. The optional key ties those events to one request.
 * The short post methods forward with a null key.
 */
package app.sync3

import android.content.Context
import app.api.ApiClient2
import app.events.SyncEvent
import sync.requests.RequestEventListener

abstract class SyncTask protected constructor(context: Context, apiClient: ApiClient2, requestEventRepository: RequestEventListener) {

    val context: Context

    val apiClient: ApiClient2
    /**
     * Private, so subclasses can reach the listener only through the post methods, which all go
     * through dispatchEvent.
     */
    private val requestEventRepository: RequestEventListener

    init {
        this.context = context
        this.apiClient = apiClient
        this.requestEventRepository = requestEventRepository
    }

    protected fun postError(eventType: SyncEvent.EventType, message: String) {
        postErrorEvent(eventType, message)
    }

    /**
     * The key defaults to null, matching the keyless in-progress and success calls of tasks that
     * post no key.
     */
    protected fun postErrorEvent(eventType: SyncEvent.EventType,
                                 message: String,
                                 key: String? = null) {
        dispatchEvent(SyncEvent.error(eventType, key, message))
    }

    private fun dispatchEvent(event: SyncEvent) {
        requestEventRepository.onRequestEvent(event)
    }

    protected fun postInProgress(eventType: SyncEvent.EventType) {
        postInProgressEvent(eventType)
    }

    protected fun postInProgressEvent(eventType: SyncEvent.EventType,
                                      key: String? = null) {
        dispatchEvent(SyncEvent.inProgress(eventType, key))
    }

    protected fun postSuccess(eventType: SyncEvent.EventType) {
        postSuccessEvent(eventType)
    }

    protected fun postSuccessEvent(eventType: SyncEvent.EventType,
                                   key: String? = null) {
        dispatchEvent(SyncEvent.success(eventType, key))
    }
}
