/*
 * Maps an API bucket to a SearchBucket, returning null when value is null or empty and defaulting
 * a missing count, percentage or selection.
 */
package app.search.mapping

import com.calvinor.android.http.model.ApiSearchBucket
import search.SearchBucket

fun ApiSearchBucket.toSearchBucket(): SearchBucket? {
    return if (value.isNullOrEmpty()) {
        null
    } else {
        SearchBucket(
            count = count ?: 0,
            label = label,
            isSelected = selected ?: false,
            percentage = percentage ?: 0,
            value = value,
        )
    }
}
