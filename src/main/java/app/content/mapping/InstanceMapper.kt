/*
 * Reads ApiInstance from either the plain instance columns or the widget-item prefixed columns
 * through one shared mapper, and writes an instance back to the plain instance_ columns.
 */
package app.content.mapping

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.features.core.data.model.ApiInstance
import app.db.readLocalizedString as getLocalizedString
import app.db.readString as getString
import app.db.putPayload

// region cursor -> model
fun Cursor.contentWidgetInstanceFromCursor(): ApiInstance {
    // widgetItemFromCursor calls this only after checking that this same instance id column is
    // non-empty.
    return instanceFromColumns(
        "content_widget_item_content_instance_id",
        "content_widget_item_content_instance_customer_id",
        "content_widget_item_content_instance_name",
        "content_widget_item_content_instance_title",
    )
}

fun Cursor.instanceFromCursor(): ApiInstance {
    return instanceFromColumns(
        "instance_id",
        "instance_customer_id",
        "instance_name",
        "instance_title",
    )
}

fun Cursor.instanceFromColumns(
    idColumnName: String,
    customerIdColumnName: String,
    nameColumnName: String,
    titleColumnTitle: String,
): ApiInstance {
    // Id and customer id are required, and requireNotNull throws when either is null; name and
    // title may be absent.
    return ApiInstance(
        _id = requireNotNull(getString(idColumnName)),
        customerId = requireNotNull(getString(customerIdColumnName)),
        name = getString(nameColumnName),
        title = getLocalizedString(titleColumnTitle),
    )
}
// endregion

// region model -> values
fun ApiInstance.instanceToValues(): ContentValues {
    val instance = this
    return ContentValues().apply {
        // The id comes from resolveId() and the title goes through putPayload, into the columns
        // instanceFromCursor reads.
        put("instance_id", instance.resolveId())
        put("instance_customer_id", instance.customerId)
        put("instance_name", instance.name)
        putPayload("instance_title", instance.title)
    }
}
// endregion
