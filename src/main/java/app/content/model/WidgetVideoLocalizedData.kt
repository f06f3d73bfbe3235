package app.content.model

import app.helpers.LanguageProvider

data class WidgetVideoLocalizedData(
    val videos: Map<String, WidgetVideoData>
) {
    // Picks the video of the first preferred language that has one, otherwise any video.
    fun localize(languageProvider: LanguageProvider): WidgetVideoData? {
        val languages = languageProvider.languages

        // Returns null when there are no preferred languages or no videos, even if the other side
        // is non-empty.
        if (languages.isEmpty() || videos.values.isEmpty()) return null

        val selectedLanguage = languages.firstOrNull { videos[it.underscoreTag] != null }

        return if (selectedLanguage != null) {
            val languageCode = selectedLanguage.underscoreTag
            // The fallback keeps the result non-null even though the lookup above already found a
            // video.
            videos[languageCode] ?: videos.values.first()
        } else {
            videos.values.first()
        }
    }
}
