/*
 * Maps each network status one to one onto the domain ItemStatus of the same name.
 */
package app.configuration

import com.calvinor.android.http.model.ApiStatus
import app.customer.ItemStatus

internal fun ApiStatus.toDomainStatus(): ItemStatus {
    return when (this) {
        ApiStatus.DELETED -> ItemStatus.DELETED
        ApiStatus.HIDE -> ItemStatus.HIDE
        ApiStatus.LIVE -> ItemStatus.LIVE
    }
}
