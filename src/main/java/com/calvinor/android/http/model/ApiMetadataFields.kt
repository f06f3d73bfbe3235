package com.calvinor.android.http.model

/**
 * The fields setting of a metadata widget's properties: the list of fields that the content does
 * not show, each named with a flag.
 */
sealed class ApiMetadataFields {
    data class FieldList(val notPresentFields: List<Field>?) : ApiMetadataFields()

    data class Field(val name: String?, val value: Boolean?)
}
