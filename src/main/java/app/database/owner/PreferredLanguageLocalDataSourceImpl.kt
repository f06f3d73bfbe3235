/*
 * Reads and writes each account's preferred content language through the owner database's
 * generated queries, keyed by account id. A row is read once or watched as LiveData, and both
 * paths turn it into a PreferredLanguage through the private toPreferredLanguage mapper. Writes
 * store the language tag as the row's content language.
 */
package app.database.owner

import androidx.lifecycle.LiveData
import app.db.mapNextOnScheduler
import app.db.toLiveData
import app.owner.OwnerDatabase
import app.scheduler.TaskScheduler
import language.PreferredLanguage
import language.PreferredLanguageLocalDataSource

/**
 * The preferred content language of each account, as the owner database keeps it in its
 * dbPreferredLanguage table (one row per owner).
 */
class PreferredLanguageLocalDataSourceImpl(
    private val ownerDatabase: OwnerDatabase,
    private val taskScheduler: TaskScheduler,
) : PreferredLanguageLocalDataSource {

    /**
     * Gives null when the account has no row; otherwise the row's contentLang becomes the result.
     */
    override fun getPreferredLanguage(accountId: String): PreferredLanguage? =
        ownerDatabase.getQueries().selectByOwnerId(accountId).executeAsOneOrNull()?.toPreferredLanguage()

    /**
     * Each result the watched query emits is mapped to a PreferredLanguage on taskScheduler rather
     * than on the emitting thread.
     */
    override fun getPreferredLanguageLiveData(accountId: String): LiveData<PreferredLanguage?> =
        ownerDatabase.getQueries().selectByOwnerId(accountId)
            .toLiveData()
            .mapNextOnScheduler(taskScheduler) { it.toPreferredLanguage() }

    override fun setPreferredLanguage(accountId: String, language: PreferredLanguage) {
        // The language's tag goes into the entity's language column, which getPreferredLanguage
        // later reads back as contentLang.
        ownerDatabase.getQueries().insert(app.preferredlanguage.PreferredLanguageEntity(accountId, language.languageTag))
    }

    override fun clear() {
        // The queries' clear takes no account id, so it is not limited to one account.
        ownerDatabase.getQueries().clear()
    }

    private fun app.preferredlanguage.PreferredLanguageEntity.toPreferredLanguage() = PreferredLanguage(contentLang)
}
