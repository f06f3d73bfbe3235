/*
 * Produces the texts shown with chat messages: a date separator chosen by comparing a message's
 * date with today, yesterday and the previous message, a clock time, and the absolute gap between
 * two messages. Day and year checks use Calendar fields in the device's default time zone. The
 * DateFormatUtils object forwards to the extension functions so callers can pass the message as an
 * argument.
 */
package app.chat.user

import android.content.Context
import android.text.format.DateUtils
import app.datetime.DateFormatter
import app.di3.ResourceIds
import app.helpers.DateTimeFormatProvider
import app.time.Timestamp
import chat.ChatMessage
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

fun ChatMessage.formatDateLabel(
    context: Context,
    dateTimeFormatProvider: DateTimeFormatProvider,
    previousMessage: ChatMessage?
): String? {
    // A message without a creation date never gets a separator.
    val createdAt = createdAt ?: return null
    val previousMessageCreatedAt = previousMessage?.createdAt
    val todayDate = Date()
    // Yesterday is taken as exactly 24 hours before the current time.
    val yesterdayDate = Date(todayDate.time - TimeUnit.DAYS.toMillis(1))

    // With no previous date the message opens the list and always gets a label. Other years get a
    // long date, then today and yesterday are checked, else a short date. For example, a message
    // from 31 December viewed on 1 January gets the long date, not yesterday, because the year
    // check comes first.
    return if (previousMessageCreatedAt == null) {
        when {
            !isSameYear(todayDate, createdAt) -> {
                val timeStamp = Timestamp.of(createdAt.time)
                DateFormatter.formatLongDate(dateTimeFormatProvider, timeStamp)
            }

            isSameDay(todayDate, createdAt) -> {
                context.getString(ResourceIds.today)
            }

            isSameDay(yesterdayDate, createdAt) -> {
                context.getString(ResourceIds.yesterday)
            }

            else -> {
                val timeStamp = Timestamp.of(createdAt.time)
                DateFormatter.formatShortDate(dateTimeFormatProvider, timeStamp)
            }
        }
    } else {
        val previousCreatedDate = previousMessageCreatedAt
        when {
            // A message on the same calendar day as the one before it gets no separator, so only
            // the first message of each day is labelled.
            isSameDay(createdAt, previousCreatedDate) -> {
                null
            }

            !isSameYear(todayDate, createdAt) -> {
                val timeStamp = Timestamp.of(createdAt.time)
                DateFormatter.formatLongDate(dateTimeFormatProvider, timeStamp)
            }

            isSameDay(todayDate, createdAt) -> {
                context.getString(ResourceIds.today)
            }

            isSameDay(yesterdayDate, createdAt) -> {
                context.getString(ResourceIds.yesterday)
            }

            else -> {
                val timeStamp = Timestamp.of(createdAt.time)
                DateFormatter.formatShortDate(dateTimeFormatProvider, timeStamp)
            }
        }
    }
}

fun ChatMessage.formatTime(context: Context): String? {
    // Null when createdAt is missing; otherwise DateUtils formats only the time of day.
    return createdAt?.let { date ->
        DateUtils.formatDateTime(
            context,
            date.time,
            DateUtils.FORMAT_SHOW_TIME
        )
    }
}

fun ChatMessage.timeDifferenceMillis(
    previousMessage: ChatMessage?
): Long? {
    val currentMessageTimeInMillis = createdAt
    val previousMessageTimeInMillis = previousMessage?.createdAt
    // Null if either date is missing. abs makes argument order irrelevant: messages at 10:00:05
    // and 10:00:00 give 5000 either way.
    return if (currentMessageTimeInMillis != null && previousMessageTimeInMillis != null) {
        abs(currentMessageTimeInMillis.time - previousMessageTimeInMillis.time)
    } else {
        null
    }
}

fun isSameDay(
    date1: Date,
    date2: Date
): Boolean {
    val calendar1 = Calendar.getInstance()
    calendar1.time = date1
    val calendar2 = Calendar.getInstance()
    calendar2.time = date2

    // Compares calendar fields, not elapsed time, so 23:59 and 00:01 the next day are different
    // days though two minutes apart.
    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
}

fun isSameYear(
    date1: Date,
    date2: Date
): Boolean {
    val calendar1 = Calendar.getInstance()
    calendar1.time = date1
    val calendar2 = Calendar.getInstance()
    calendar2.time = date2

    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
}

/**
 * The message rows' name for the date and time labels above.
 */
object DateFormatUtils {
    fun formatDateLabel(
        chatMessage: ChatMessage,
        context: Context,
        dateTimeFormatProvider: DateTimeFormatProvider,
        previousMessage: ChatMessage?,
    ): String? = chatMessage.formatDateLabel(context, dateTimeFormatProvider, previousMessage)

    fun formatTime(chatMessage: ChatMessage, context: Context): String? = chatMessage.formatTime(context)

    fun timeDifferenceMillis(chatMessage: ChatMessage, otherMessage: ChatMessage?): Long? =
        chatMessage.timeDifferenceMillis(otherMessage)
}
