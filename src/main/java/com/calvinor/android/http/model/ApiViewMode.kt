package com.calvinor.android.http.model

import androidx.annotation.Keep

/**
 * How a stream shows its items, as the API names it (the same keys as the serialized ViewMode).
 */
@Keep
enum class ApiViewMode {
    SPOTLIGHT,
    LIST
}
