/*
 * Holds one profile field as a data class that Moshi can serialize, with private properties
 * exposed only through explicit getters. id, organizationId and userId are required, type is
 * nullable without a default, and every other property defaults to null.
 */
package com.calvinor.android.http.model

import com.squareup.moshi.JsonClass

/**
 * Asks Moshi codegen for ApiProfileFieldJsonAdapter, whose reflective constructor path relies on
 * the null defaults below.
 */
@JsonClass(generateAdapter = true)
data class ApiProfileField(
    private val id: String,
    private val organizationId: String,
    private val userId: String,
    private val type: ApiProfileFieldType?,
    private val metadataLibraryId: String? = null,
    private val value: ApiLocalizedString2? = null,
    private val values: List<ApiLocalizedString2>? = null,
    private val title: ApiLocalizedString2? = null,
    private val iconUrl: String? = null,
    private val editable: Boolean? = null,
    private val order: Int? = null,
    private val user: ApiUserSimple? = null,
) {
    /**
     * Because the properties are private, these getters are the adapter's only read access when it
     * writes JSON.
     */
    fun getId(): String {
        return id
    }

    fun getValue(): ApiLocalizedString2? {
        return value
    }

    fun getType(): ApiProfileFieldType? {
        return type
    }

    fun getOrder(): Int? {
        return order
    }

    fun getValues(): List<ApiLocalizedString2>? {
        return values
    }

    fun getIconUrl(): String? {
        return iconUrl
    }

    fun getEditable(): Boolean? {
        return editable
    }

    fun getMetadataLibraryId(): String? {
        return metadataLibraryId
    }

    fun getTitle(): ApiLocalizedString2? {
        return title
    }

    fun getUser(): ApiUserSimple? {
        return user
    }

    fun getUserId(): String {
        return userId
    }

    fun getOrganizationId(): String {
        return organizationId
    }
}
