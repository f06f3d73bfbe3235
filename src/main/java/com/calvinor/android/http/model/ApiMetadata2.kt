package com.calvinor.android.http.model

/**
 * The metadata filter of a content-list widget. Only a filter by metadata ids is read; it names
 * the base metadata that the list is filtered on.
 */
sealed class ApiMetadata2 {
    data class Ids(val baseMetadataId: String?) : ApiMetadata2()
}
