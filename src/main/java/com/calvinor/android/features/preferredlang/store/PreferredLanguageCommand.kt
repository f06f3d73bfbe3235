package com.calvinor.android.features.preferredlang.store

import app.util3.ErrorMessage

/**
 * What the preferred-language screens hand to the store.
 */
sealed class PreferredLanguageAction {
    /** The pick list opened; the organisation's languages are read again. */
    object Load : PreferredLanguageAction()

    /** Pulled to refresh. */
    object Refresh : PreferredLanguageAction()

    /** The language row of the settings screen was tapped. */
    object ContentClick : PreferredLanguageAction()

    /** The settings screen's toolbar navigation closes the flow. */
    object NavigationClick : PreferredLanguageAction()

    /** Up goes back from the pick list to the settings, and from the settings out of the flow. */
    object NavigateUp : PreferredLanguageAction()

    /** A language was picked, by the name the list shows. */
    data class LanguageSelected(val language: String) : PreferredLanguageAction()

    /** The error has been shown and can be dropped. */
    data class ErrorShown(val error: ErrorMessage) : PreferredLanguageAction()
}

/** The store's name for what it handles. */
typealias PreferredLanguageCommand = PreferredLanguageAction
