package postdetails

import app.store3.Action
import java.util.Locale

/**
 * Sets the language that the post details screen translates into; settingsReducer keeps it as
 * the state's translationLocale, which the translate menu entry offers.
 */
data class TranslationSettingsAction(val settings: Locale) : Action
