/*
 * Holds translations keyed by language in insertion order, built through Builder; languages reads
 * the map's keys on each access.
 */
package com.calvinor.android.http.model

data class ApiTranslations(
    val data: LinkedHashMap<String, String>,
) {
    val languages: Set<String>
        get() = data.keys

    fun getTranslation(language: String): String? {
        return data[language]
    }

    class Builder {
        private val data = LinkedHashMap<String, String>()

        fun putTranslation(language: String, translation: String?): Builder = apply {
            // A null translation is dropped rather than stored, so getTranslation later returns
            // null for that language.
            translation?.let { data.put(language, it) }
        }

        fun build(): ApiTranslations {
            return ApiTranslations(data)
        }
    }

    companion object {
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
