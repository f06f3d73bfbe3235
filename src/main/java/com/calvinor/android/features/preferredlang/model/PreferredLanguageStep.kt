package com.calvinor.android.features.preferredlang.model

/**
 * The screen the preferred-language flow shows: the settings row, the list to pick from, or none
 * once the flow has closed.
 */
enum class PreferredLanguageStep {
    SETTINGS,
    PICK_CONTENT,
    FINISHED
}
