/*
 * Groups a notification with its list of actions, and builds the FieldSet that requests both by
 * nesting each type's own fields.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSet
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiNotificationGroup(
    val actions: List<ApiNotificationAction>?,
    val notification: ApiNotification
) {
    companion object {
        /**
         * Reuses the field sets of ApiNotificationAction and ApiNotification, so changes there
         * carry over to this group.
         */
        private val FIELDS: FieldSet = FieldSet.builder()
            .nested("actions", ApiNotificationAction.getFields())
            .nested("notification", ApiNotification.fields)
            .build()

        fun getFields(): FieldSet {
            return FIELDS
        }
    }
}
