package app.db

import android.database.Cursor
import app.feed2.LocalizedString
import app.time.Timestamp

// The cursor's side of ContentValuesKt: each reader takes a column by name and gives null when the
// column is absent or NULL.

fun Cursor.readString(columnName: String): String? = CursorReader.getString(this, columnName)

/** A timestamp is stored as its milliseconds (ContentValues.putLong). */
fun Cursor.readTimestamp(columnName: String): Timestamp? = CursorReader.getNumber(this, columnName)?.let { Timestamp(it) }

/** A boolean is stored as 1 or 0 (ContentValues.putBoolean); NULL stays null. */
fun Cursor.readBooleanOrNull(columnName: String): Boolean? = CursorReader.getNumber(this, columnName)?.let { it != 0L }

/** A localized string is stored as its JSON (ContentValues.putPayload). */
fun Cursor.readLocalizedString(columnName: String): LocalizedString? = CursorReader.getLocalizedString(this, columnName)
