/*
 * Saves, reads and clears content rows in the app database, converting between the domain Content
 * type and its database form with toDbContent and toContent. Writes and deletes go through
 * contentQueryDao, while lookups by id go through contentEntryDao and hand the injected
 * TextTransform to toContent. observeContent is a SQLDelight query flow that emits again whenever
 * the selected row's query is notified of a change, with its mapping moved to the io dispatcher.
 * save, findContent, clear and updateContentState run synchronously on whatever thread calls them.
 */
package app.content.repository

import app.content.mapper.toContent
import app.content.mapper.toDbContent
import app.content2.ContentLocalDataSource
import app.content5.ContentIdentifier
import app.database4.AppDatabase
import app.helpers.DispatcherProvider
import app.media3.TextTransform
import com.squareup.sqldelight.runtime.coroutines.asFlow
import com.squareup.sqldelight.runtime.coroutines.mapToOneOrNull
import content2.Content
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Implementation of [ContentLocalDataSource] backed by the local database.
 */
internal class LocalContentRepository(
    private val dispatchers: DispatcherProvider,
    private val calviNorDatabase: AppDatabase,
    private val mediaUrlBuilder: TextTransform
) : ContentLocalDataSource {

    override fun save(content: Content) {
        // The insert runs inside a transaction, so the write is applied as one unit.
        calviNorDatabase.transaction {
            calviNorDatabase.contentQueryDao.insert(content.toDbContent())
        }
    }

    override fun observeContent(contentIdentifier: ContentIdentifier.ById): Flow<Content?> {
        return calviNorDatabase.contentEntryDao
            .selectById(contentId = contentIdentifier.id)
            .asFlow()
            .mapToOneOrNull()
            .map {
                // When no row matches the id, mapToOneOrNull yields null and the flow emits null
                // instead of failing.
                it?.toContent(
                    mediaUrlBuilder = mediaUrlBuilder
                )
            }
            .flowOn(dispatchers.io())
    }

    override fun findContent(contentIdentifier: ContentIdentifier.ById): Content? {
        // One-shot version of observeContent: it executes the query once and returns null when no
        // row exists.
        return calviNorDatabase.contentEntryDao
            .selectById(contentId = contentIdentifier.id)
            .executeAsOneOrNull()
            ?.toContent(
                mediaUrlBuilder = mediaUrlBuilder
            )
    }

    override fun clear() {
        calviNorDatabase.contentQueryDao.deleteAll()
    }

    override fun updateContentState(contentId: String, isState: Boolean, stateValue: Int) {
        // The Int state value is widened to Long because the database query takes a Long for this
        // parameter.
        calviNorDatabase.contentQueryDao.updateState(
            isState,
            stateValue.toLong(),
            contentId,
        )
    }
}
