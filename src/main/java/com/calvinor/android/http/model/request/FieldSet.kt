/*
 * Builds the comma-joined list of fields that a request sends. RequestFieldsBuilder collects names
 * in insertion order and drops blank names and duplicates, and build() freezes a copy into a
 * FieldSet. Every add, field, elem, nested or group variant leads to add or addNested, so both
 * rules apply to all of them.
 */
package com.calvinor.android.http.model.request

/**
 * The fields that a request asks the server to return, sent as a "fields" parameter: names joined
 * with commas, a nested selection in parentheses after its field, as [unnamed.FieldSelection]
 * writes them.
 */
class FieldSet private constructor(private val elements: Set<String>) {

    /**
     * For example, adding "id" and then "author" with a set holding "name" gives
     * "id,author(name)".
     */
    fun format(): String = elements.joinToString(",")

    override fun toString(): String = format()

    fun toBuilder(): RequestFieldsBuilder = RequestFieldsBuilder().also { builder -> elements.forEach { builder.add(it) } }

    class RequestFieldsBuilder {
        private val elements = linkedSetOf<String>()

        fun add(field: String) = apply { if (field.isNotBlank()) elements.add(field) }

        fun field(field: String) = add(field)

        fun addField(field: String) = add(field)

        fun field(field: String, fields: FieldSet?) = addNested(field, fields)

        fun elem(field: String) = add(field)

        fun add(field: String, fields: FieldSet?) = addNested(field, fields)

        fun addSubFields(field: String, fields: FieldSet?) = addNested(field, fields)

        fun addNested(field: String, fields: FieldSet?) = apply {
            if (field.isNotBlank()) {
                // A null or empty sub-set adds the bare name, so "author" with an empty set gives
                // "author". A string that is already present is not added twice.
                elements.add(if (fields == null || fields.elements.isEmpty()) field else "$field(${fields.format()})")
            }
        }

        fun nested(field: String, fields: FieldSet?) = addNested(field, fields)

        fun group(field: String, fields: FieldSet?) = addNested(field, fields)

        fun addWithFields(field: String, fields: FieldSet?) = addNested(field, fields)

        fun build() = FieldSet(elements.toSet())
    }

    companion object {
        @JvmStatic
        fun builder() = RequestFieldsBuilder()

        @JvmStatic
        fun newBuilder() = RequestFieldsBuilder()
    }
}
