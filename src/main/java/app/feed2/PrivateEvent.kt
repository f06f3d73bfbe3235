package app.feed2

import com.calvinor.android.features.core.data.model.ApiInstance

/**
 * The result of the instances' sync (InstanceSync): every instance of every page, or the error
 * message of the page that failed.
 */
sealed class PrivateEvent {
    data class Success(val data: List<ApiInstance>) : PrivateEvent()

    data class Error(val error: String) : PrivateEvent()
}
