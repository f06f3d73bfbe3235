/*
 * Stores a ZonedDateTime as epoch milliseconds plus offset and zone ids, then rebuilds it in that
 * zone; sub-millisecond precision is lost.
 */
package app.db2

import com.calvinor.android.database.model.DbZonedDateTime
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

fun ZonedDateTime.toDbZonedDateTime(): DbZonedDateTime =
    DbZonedDateTime(toInstant().toEpochMilli(), offset.id, zone.id)

fun DbZonedDateTime.toZonedDateTime(): ZonedDateTime =
    Instant.ofEpochMilli(time)
        .atOffset(ZoneOffset.of(offsetId))
        .atZoneSameInstant(ZoneId.of(zoneId))
