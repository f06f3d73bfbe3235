package app.post4

import android.database.DataSetObserver
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.chat.model.PostType
import app.community.AccessRequestState
import app.community.Community
import app.community.FilterUiState
import app.community.FollowState
import app.community.select.CommunityRef
import app.community4.CommunityFollowManager
import app.community4.CommunityLocalDataSource
import app.community4.CommunityRepository
import app.feed2.OperationState
import app.helpers.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import usecase.DatabaseTaskHandler

/** The post editor's type dialog (job 21) lists the types its community offers, through PostTypePresenter. */
class PostTypePresenterTest {
    /** The communities as the server keeps them; a change is told to their observers. */
    private class Communities : CommunityRepository {
        val stored = mutableMapOf<String, Community>()
        val observers = mutableMapOf<String, MutableList<DataSetObserver>>()

        fun store(community: Community) {
            stored[community.id] = community
            observers[community.id].orEmpty().toList().forEach { it.onChanged() }
        }

        override fun registerObserver(communityId: String, observer: DataSetObserver) {
            observers.getOrPut(communityId) { mutableListOf() } += observer
        }

        override fun unregisterObserver(communityId: String, observer: DataSetObserver) {
            observers[communityId]?.remove(observer)
        }

        override fun loadCommunity(communityIdentifier: CommunityRef, analyticsEnabled: Boolean?) =
            FilterUiState.Failure("not used")

        override fun queryCommunity(communityId: String) = stored[communityId]

        override fun updateRequestAccessState(
            communityId: String,
            fromRequestAccessState: AccessRequestState,
            toRequestAccessState: AccessRequestState
        ): OperationState = OperationState.OperationIdle

        override fun updateFollowState(communityId: String, fromFollowState: FollowState, toFollowState: FollowState) =
            OperationState.OperationIdle
    }

    private val nothingLocal = object : CommunityLocalDataSource {
        override fun saveCommunity(community: Community) {}
        override fun updateRequestAccessState(communityId: String, requestAccessState: AccessRequestState) {}
        override fun getFollowState(communityId: String) = FollowState.NOT_FOLLOWED
        override fun updateFollowState(communityId: String, followState: FollowState) {}
        override fun observeCommunityFollow(organizationId: String, communityId: String, followStateOnly: Boolean):
            Flow<Community?> = emptyFlow()
        override fun getRequestAccessState(communityId: String) = AccessRequestState.CAN_REQUEST_ACCESS
    }

    /** What the dialog is shown: each list of types, or that there are none. */
    private class Dialog : PostTypeListContract {
        var open = true
        val shown = mutableListOf<Any>()
        override fun isActive() = open
        override fun showPostTypes(list: List<*>) {
            shown += list
        }

        override fun onPostTypesEmpty() {
            shown += "none"
        }
    }

    private val communities = Communities()
    private val now = DatabaseTaskHandler { it.run() }

    private fun presenter(signedIn: Boolean): PostContractBase {
        val token = OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "r1", "t1")
        val session = if (signedIn) InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), token) else InMemoryOwnerSources()
        val manager = CommunityFollowManager(communities, nothingLocal, session.owners, now, now, Dispatchers)
        return PostTypePresenterFactory().create(OwnerUseCase(Dispatchers, session.owners, session.tokens), manager)
    }

    private fun community(vararg types: PostType) =
        Community(id = "c1", instanceId = "i1", isFollowing = true, postTypes = types.toList())

    @Test
    fun theDialogShowsTheCommunitysTypesWhileStartedAndEachChangeOnce() {
        communities.store(community(PostType.DEFAULT, PostType.QUESTION))
        val dialog = Dialog()
        val presenter = presenter(signedIn = true)

        presenter.create("c1")
        presenter.attach(dialog)
        presenter.start()
        assertEquals(listOf<Any>(listOf(PostType.DEFAULT, PostType.QUESTION)), dialog.shown)

        communities.store(community(PostType.DEFAULT, PostType.QUESTION))
        communities.store(community(PostType.IDEA))
        assertEquals(listOf<Any>(listOf(PostType.DEFAULT, PostType.QUESTION), listOf(PostType.IDEA)), dialog.shown)

        presenter.stop()
        communities.store(community(PostType.EVENT))
        assertEquals(2, dialog.shown.size)
    }

    @Test
    fun aMissingCommunityEmptiesTheDialogAndASignedOutSessionShowsNothing() {
        val dialog = Dialog()
        presenter(signedIn = true).apply { create("c9"); attach(dialog); start() }
        assertEquals(listOf<Any>("none"), dialog.shown)

        communities.store(community(PostType.DEFAULT))
        val signedOut = Dialog()
        presenter(signedIn = false).apply { create("c1"); attach(signedOut); start() }
        assertEquals(emptyList<Any>(), signedOut.shown)
    }
}
