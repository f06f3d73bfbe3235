/*
 * Reads an ApiTemplate stored as JSON in a named cursor column.
 */
package app.content.mapping

import android.database.Cursor
import app.db.fromJsonClass as fromJsonCalvinor
import com.calvinor.android.http.model.ApiTemplate

internal fun Cursor.readTemplate(columnName: String): ApiTemplate? {
    val columnIndex = getColumnIndex(columnName)
    // An absent column gives index -1 and a SQL NULL holds no string; both cases return null
    // without parsing.
    return if (columnIndex >= 0 && !isNull(columnIndex)) {
        val stringValue: String = getString(columnIndex)
        stringValue.fromJsonCalvinor(ApiTemplate::class.java)
    } else {
        null
    }
}
