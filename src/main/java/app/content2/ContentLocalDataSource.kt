package app.content2

import app.content5.ContentIdentifier
import content2.Content
import kotlinx.coroutines.flow.Flow

/**
 * The contents kept on the device: saved whole, read once or observed by id, their like or
 * reaction state updated in place, and cleared on sign-out.
 */
interface ContentLocalDataSource {

    fun save(content: Content)

    fun observeContent(contentIdentifier: ContentIdentifier.ById): Flow<Content?>

    fun findContent(contentIdentifier: ContentIdentifier.ById): Content?

    fun clear()

    fun updateContentState(contentId: String, isState: Boolean, stateValue: Int)
}
