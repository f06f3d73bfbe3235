package language

import androidx.lifecycle.LiveData

/**
 * The preferred content language stored on the device for each account.
 */
interface PreferredLanguageLocalDataSource {
    fun getPreferredLanguage(accountId: String): PreferredLanguage?

    fun getPreferredLanguageLiveData(accountId: String): LiveData<PreferredLanguage?>

    fun setPreferredLanguage(accountId: String, language: PreferredLanguage)

    fun clear()
}
