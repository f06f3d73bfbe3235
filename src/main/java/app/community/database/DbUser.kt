/*
 * Row type for a user table. The scalar columns map directly, while the List and Item columns are
 * stored as strings through the nested adapter.
 */
package app.community.database

import app.cash.sqldelight.ColumnAdapter
import app.model.Item

/**
 * Only user_id is non-null. Every other column may be absent, so each one needs null handling by
 * callers.
 */
data class DbUser(
    val user_id: String,
    val user_email: String?,
    val user_full_name: String?,
    val user_picture_url: String?,
    val user_profile_primary_field: List<*>?,
    val user_firstname: String?,
    val user_lastname: String?,
    val user_cover_url: String?,
    val user_job_title: String?,
    val user_location: String?,
    val user_directory_id: String?,
    val user_customer_id: String?,
    val user_followed: Boolean?,
    val user_contact_fields: List<*>?,
    val user_profile_fields: List<*>?,
    val user_relations: Item?,
    val user_extensions: List<*>?,
    val legacy_user_contact_fields: List<*>?
) {
    /**
     * Holds one ColumnAdapter per structured column, each encoding to String. The plain String and
     * Boolean columns need no adapter.
     */
    class DbUserAdapter(
        val user_profile_primary_fieldAdapter: ColumnAdapter<List<*>, String>,
        val user_contact_fieldsAdapter: ColumnAdapter<List<*>, String>,
        val user_profile_fieldsAdapter: ColumnAdapter<List<*>, String>,
        val user_relationsAdapter: ColumnAdapter<Item, String>,
        val user_extensionsAdapter: ColumnAdapter<List<*>, String>,
        val legacy_user_contact_fieldsAdapter: ColumnAdapter<List<*>, String>
    )
}
