/*
 * Extensions that write nullable model values into ContentValues columns, each converting the
 * value before the platform put. A null value always reaches put as null, so the key is stored
 * with a null column value rather than left out. List values are described with a parameterized
 * List type built by Moshi's Types, so the element type survives erasure.
 */
@file:JvmName("ContentValuesKt")

package app.db

import android.content.ContentValues
import app.feed2.CommentAttachment
import app.feed2.LocalizedString
import app.time.Timestamp
import comment.SyncUpdateCommentMask
import com.calvinor.android.http.model.ApiDocumentProviderType
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiLocalizedDocumentProperties
import com.calvinor.android.http.model.ApiMentionDetails
import com.calvinor.android.http.model.ApiStatus
import com.calvinor.android.http.model.ApiViewMode
import com.squareup.moshi.Types

fun ContentValues.putDocumentProviderType(key: String, type: ApiDocumentProviderType?) {
    put(key, type?.toRaw())
}

fun ContentValues.putApiLinks(key: String, list: List<ApiLink>?) {
    // The Type names ApiLink as the element class, which a plain List::class.java could not carry
    // at runtime.
    val raw = list?.let { it.toJsonType(Types.newParameterizedType(List::class.java, ApiLink::class.java)) }
    put(key, raw)
}

fun ContentValues.putLocalizedDocumentProperties(key: String, properties: ApiLocalizedDocumentProperties?) {
    val raw = properties?.toJsonClass(ApiLocalizedDocumentProperties::class.java)
    put(key, raw)
}

fun ContentValues.putMentionDetails(key: String, list: List<ApiMentionDetails>?) {
    val raw = list?.let { it.toJsonType(Types.newParameterizedType(List::class.java, ApiMentionDetails::class.java)) }
    put(key, raw)
}

fun ContentValues.putStringList(key: String, list: List<String>?) {
    val raw = list?.let { it.toJsonType(Types.newParameterizedType(List::class.java, String::class.java)) }
    put(key, raw)
}

fun ContentValues.putStatus(key: String, status: ApiStatus?) {
    put(key, status?.toRaw())
}

fun ContentValues.putViewMode(key: String, mode: ApiViewMode?) {
    val raw = mode?.toJsonClass(ApiViewMode::class.java)
    put(key, raw)
}

fun ContentValues.putBoolean(key: String, value: Boolean?) {
    // SQLite has no boolean column type, so true is stored as 1, false as 0, and null stays null.
    put(key, value?.let { if (it) 1 else 0 })
}
fun ContentValues.putEnumValue(key: String, attachmentType: CommentAttachment.AttachmentType?) {
    put(key, attachmentType?.toRaw())
}

fun ContentValues.putLong(key: String, timestamp: Timestamp?) {
    // The column receives the timestamp's millis count, or null when there is no timestamp.
    put(key, timestamp?.millis)
}

fun <T> ContentValues.putStringItems(key: String, list: List<T>?) {
    // The list is described to toJsonType as List<String> whatever T is.
    put(key, list?.toJsonType(Types.newParameterizedType(List::class.java, String::class.java)))
}

fun ContentValues.putLocalizedDocument(key: String, document: ApiLocalizedDocument?) {
    put(key, document?.toJsonClass(ApiLocalizedDocument::class.java))
}

fun ContentValues.putPayload(key: String, payload: LocalizedString?) {
    put(key, payload?.toJsonClass(LocalizedString::class.java))
}

/**
 * Stores the mask's bits.
 */
fun ContentValues.putIntValue(key: String, commentMask: SyncUpdateCommentMask?) {
    put(key, commentMask?.mask)
}
