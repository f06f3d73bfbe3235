/*
 * Converts statuses between the domain and database enums. Writing covers every domain value,
 * while reading turns the database-only UNKNOWN into null.
 */
package app.configuration

import app.customer.ItemStatus
import com.calvinor.android.database.model.DbStatus

internal fun ItemStatus.toDbStatus(): DbStatus {
    return when (this) {
        ItemStatus.DELETED -> DbStatus.DELETED
        ItemStatus.HIDE -> DbStatus.HIDE
        ItemStatus.LIVE -> DbStatus.LIVE
    }
}

internal fun DbStatus.toDomainStatus(): ItemStatus? {
    return when (this) {
        DbStatus.DELETED -> ItemStatus.DELETED
        DbStatus.HIDE -> ItemStatus.HIDE
        DbStatus.LIVE -> ItemStatus.LIVE
        DbStatus.UNKNOWN -> null
    }
}
