/*
 * Holds a community filter query and the space it applies to in one observable value. InitFilter
 * supplies the id that drives a switchMap, which loads that space as a flow, maps it to a
 * Community and exposes it as LiveData. The filter commands replace the held query. Both inputs
 * merge into filteredSpaces, and each update copies the last combined value with one field
 * changed. InitFilter has to come first, because every other command copies the existing filter
 * and yields null while none exists.
 */
package app.spaces2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import app.account2.OwnerUseCase
import app.chat.model.CommunityTag
import app.chat.model.PostType
import app.community.Community
import app.community.CommunityFilterAction
import app.community.CommunityFilterData
import app.community.CommunityFilterQuery
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceLocator
import app.feed2.LocalizedString
import app.feed5.FeedRepository
import app.post.vote.ContentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OwnerSpacesViewModel(
    private val spacesUseCases: FeedRepository,
    private val ownerUseCase: OwnerUseCase
) : ViewModel() {

    private val ownerIdInput = MutableLiveData<String>()

    /**
     * Each new id replaces the previous source with a fresh load, so only the space for the latest
     * id reaches filteredSpaces.
     */
    private val spacesByOwner = ownerIdInput.switchMap(::loadSpacesByOwner)

    private val filterInput = MutableLiveData<CommunityFilterQuery?>()
    /**
     * Kept beside filterInput so that commands can compare against the current query and copy it
     * synchronously.
     */
    private var filter: CommunityFilterQuery? = null

    val filteredSpaces = MediatorLiveData<CommunityFilterData>().apply {
        addSource(filterInput) {
            // Before either source fires, value is null and a default CommunityFilterData is used
            // as the base. For example, a query arriving first gives the default with only query
            // set.
            value = (value ?: CommunityFilterData()).copy(query = it)
        }
        addSource(spacesByOwner) {
            value = (value ?: CommunityFilterData()).copy(community = it)
        }
    }

    val owner = ownerUseCase.state

    /**
     * The id is wrapped as SpaceLocator.ById, and asLiveData collects the flow only while the
     * result has active observers.
     */
    private fun loadSpacesByOwner(spaceId: String): LiveData<Community?> {
        return MappedSpacesFlow(
            spacesUseCases.observeSpaceByIdentifier(identifier = SpaceLocator.ById(SpaceId(spaceId)))
        ).asLiveData()
    }

    fun onCommand(command: CommunityFilterAction) = when (command) {

        // Initialization command
        is CommunityFilterAction.InitFilter -> {
            // Only the first InitFilter sets the query, so later ones keep any edits made since
            // then.
            when (filter) {
                null -> updateFilter(command.filterQuery)
                else -> Unit
            }

            // Assigns only when the id differs, so a repeated InitFilter for the same id sends
            // nothing to switchMap.
            when (ownerIdInput.value) {
                command.filterQuery.communityId -> Unit
                else -> ownerIdInput.value = command.filterQuery.communityId
            }
        }

        // Interaction commands
        is CommunityFilterAction.UpdateKeyword -> when (command.text) {
            // With no filter yet, filter?.keyword is null. A null text is then ignored, and any
            // other text passes null to updateFilter.
            filter?.keyword -> Unit
            else -> updateFilter(filter?.copy(keyword = command.text))
        }
        is CommunityFilterAction.UpdatePostTypes -> when (val postTypes = command.postTypes?.map { it.name }) {
            // Post types are compared as a list of names. For example, [EVENT] becomes ["EVENT"],
            // and an equal list skips the update.
            filter?.postTypes -> Unit
            else -> updateFilter(filter?.copy(postTypes = postTypes))
        }
        is CommunityFilterAction.UpdateTags -> when (val tagIds = command.tagIds?.filterNotNull()) {
            filter?.tagIds -> Unit
            else -> updateFilter(filter?.copy(tagIds = tagIds))
        }
        is CommunityFilterAction.UpdateRelevantComment -> when (command.hasRelevantComment) {
            filter?.hasRelevantComment -> Unit
            else -> updateFilter(filter?.copy(hasRelevantComment = command.hasRelevantComment))
        }

        // Clear command
        CommunityFilterAction.Clear -> updateFilter(
            filter?.copy(
                hasRelevantComment = null,
                keyword = null,
                postTypes = null,
                tagIds = null
            )
        )
    }

    private fun updateFilter(query: CommunityFilterQuery?) {
        filter = query
        filterInput.value = filter
    }

    // Maps every emitted space to a community.
    private class MappedSpacesFlow(
        private val f: Flow<Space?>
    ) : Flow<Community?> {

        /**
         * Each collector starts its own collection of the wrapped flow, and every item passes
         * through MappingCollector.
         */
        override suspend fun collect(collector: FlowCollector<Community?>) {
            f.collect(collector = MappingCollector(collector))
        }

        private class MappingCollector(
            private val collector: FlowCollector<Community?>
        ) : FlowCollector<Space?> {

            override suspend fun emit(value: Space?) {
                val community = when (value) {
                    null -> null
                    else -> Community(
                        id = value.spaceId.id,
                        instanceId = value.site.id.id,
                        isFollowing = value.mySubscriptions.subscribed,
                        postTypes = value.enabledPostTypes.map {
                            // There is no else branch, so adding a ContentType constant stops this
                            // from compiling until the new constant is mapped.
                            when (it) {
                                ContentType.DEFAULT -> PostType.DEFAULT
                                ContentType.EVENT -> PostType.EVENT
                                ContentType.IDEA -> PostType.IDEA
                                ContentType.QUESTION -> PostType.QUESTION
                            }
                        },
                        tags = value.tags.map {
                            CommunityTag(
                                id = it.id,
                                name = LocalizedString(
                                    translations = mapOf("" to it.name)
                                )
                            )
                        }
                    )
                }

                collector.emit(value = community)
            }
        }
    }
}
