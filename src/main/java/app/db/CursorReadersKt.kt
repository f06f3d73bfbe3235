package app.db

import android.database.Cursor
import app.feed2.LocalizedString
import app.time.Timestamp
import api.owner.ApiSocialRole
import com.calvinor.android.http.model.ApiDocumentProviderType
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiMentionDetails
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiLocalizedDocumentProperties
import com.calvinor.android.http.model.ApiSocialNetworkAccess
import com.calvinor.android.http.model.ApiViewMode
import com.squareup.moshi.Types

// The cursor's side of ContentValuesKt: each reader takes a column by name and gives null when the
// column is absent or NULL.

fun Cursor.readString(columnName: String): String? = CursorReader.getString(this, columnName)

/** A timestamp is stored as its milliseconds (ContentValues.putLong). */
fun Cursor.readTimestamp(columnName: String): Timestamp? = CursorReader.getNumber(this, columnName)?.let { Timestamp(it) }

/** A boolean is stored as 1 or 0 (ContentValues.putBoolean); NULL stays null. */
fun Cursor.readBooleanOrNull(columnName: String): Boolean? = CursorReader.getNumber(this, columnName)?.let { it != 0L }

/** A localized string is stored as its JSON (ContentValues.putPayload). */
fun Cursor.readLocalizedString(columnName: String): LocalizedString? = CursorReader.getLocalizedString(this, columnName)

fun Cursor.readInt(columnName: String): Int? = CursorReader.getNumber(this, columnName)?.toInt()

/** A boolean column, or [default] when the column is absent or NULL. */
fun Cursor.readBooleanOr(columnName: String, default: Boolean): Boolean = readBooleanOrNull(columnName) ?: default

/** A string list is stored as its JSON (ContentValues.putStringList). */
fun Cursor.readStringList(columnName: String): List<String>? =
    readString(columnName)?.fromJsonType(Types.newParameterizedType(List::class.java, String::class.java))

/** The cursor's rows, to be split into runs that share a key ([CursorRows.groupBy]). */
fun Cursor.rowsOf(): CursorRows = CursorRows(this)

/** The links stored as their JSON list (ContentValues.putApiLinks). */
fun Cursor.readApiLinks(columnName: String): List<ApiLink>? =
    readString(columnName)?.fromJsonType(Types.newParameterizedType(List::class.java, ApiLink::class.java))

/** The mention details stored as their JSON list (ContentValues.putMentionDetails). */
fun Cursor.readMentionDetails(columnName: String): List<ApiMentionDetails>? =
    readString(columnName)?.fromJsonType(Types.newParameterizedType(List::class.java, ApiMentionDetails::class.java))

/** The social network accesses stored as their JSON list. */
fun Cursor.readSocialNetworkAccesses(columnName: String): List<ApiSocialNetworkAccess>? =
    readString(columnName)?.fromJsonType(Types.newParameterizedType(List::class.java, ApiSocialNetworkAccess::class.java))

/** The social roles stored as their JSON list. */
fun Cursor.readSocialRoles(columnName: String): List<ApiSocialRole?>? =
    readString(columnName)?.fromJsonType(Types.newParameterizedType(List::class.java, ApiSocialRole::class.java))

/** The provider type stored under its raw name (ContentValues.putDocumentProviderType). */
fun Cursor.readDocumentProviderType(columnName: String): ApiDocumentProviderType? =
    ApiDocumentProviderType.fromRaw(readString(columnName))

/** The document properties stored as their JSON (ContentValues.putLocalizedDocumentProperties). */
fun Cursor.readLocalizedDocumentProperties(columnName: String): ApiLocalizedDocumentProperties? =
    readString(columnName)?.fromJsonClass(ApiLocalizedDocumentProperties::class.java)

/** The view mode stored as its JSON (ContentValues.putViewMode). */
fun Cursor.readViewMode(columnName: String): ApiViewMode? = readString(columnName)?.fromJsonClass(ApiViewMode::class.java)

/** The status stored in the column as its raw value, or null. */
fun Cursor.readStatus(columnName: String): ApiStatus? =
    readString(columnName)?.let { raw -> ApiStatus.entries.firstOrNull { it.toRaw() == raw } }
