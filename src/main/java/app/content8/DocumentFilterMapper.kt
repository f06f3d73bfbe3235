/*
 * Maps a media filter to the API document types to request. Every filter includes folders, and ALL
 * and VIDEO ask for the same three types.
 */
package app.content8

import app.documents3.MediaFilter
import com.calvinor.android.http.model.ApiDocumentType

fun MediaFilter.toApiDocumentTypes(): List<ApiDocumentType> =
    when (this) {
        MediaFilter.ALL -> {
            listOf(ApiDocumentType.FOLDER, ApiDocumentType.IMAGE, ApiDocumentType.OTHER)
        }
        MediaFilter.IMAGES -> {
            listOf(ApiDocumentType.FOLDER, ApiDocumentType.IMAGE)
        }
        MediaFilter.VIDEO -> {
            listOf(ApiDocumentType.FOLDER, ApiDocumentType.IMAGE, ApiDocumentType.OTHER)
        }
    }
