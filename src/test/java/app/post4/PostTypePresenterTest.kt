/*
 * Drives the post type, status and tag presenter factories against one in-memory ServerCommunities
 * and records in a list what each view contract is told. Each presenter is built from an
 * OwnerUseCase and a CommunityFollowManager over that shared store, with tasks run inline. A test
 * calls create(communityId), attach(view) and start() in that order, then stores or removes
 * communities and checks the view straight away, since the changes reach it before the store call
 * returns.
 */
package app.post4

import app.helpers.EnglishLanguages
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.chat.model.CommunityTag
import app.chat.model.Draft
import app.chat.model.PostType
import app.community.Community
import app.community4.CommunityFollowManager
import app.community4.ServerCommunities
import app.feed2.LocalizedString
import app.helpers.Dispatchers
import app.helpers.LanguageProvider
import app.helpers.unused
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usecase.DatabaseTaskHandler

/**
 * The post editor's dialogs (job 21) list what its community offers: the types through
 * PostTypePresenter, the statuses through PostPresenter and the tags through PostTagPresenter.
 */
@RunWith(RobolectricTestRunner::class)
class PostTypePresenterTest {
    /** What the dialog is shown: each list of types, or that there are none. */
    private class Dialog : PostTypeListContract {
        /**
         * isActive returns this value. Nothing in these tests sets it to false.
         */
        var open = true
        /**
         * Each list the presenter shows is added as one element, and each empty callback adds
         * "none", in the order of the calls.
         */
        val shown = mutableListOf<Any>()
        override fun isActive() = open
        override fun showPostTypes(list: List<*>) {
            shown += list
        }

        override fun onPostTypesEmpty() {
            shown += "none"
        }
    }

    /**
     * Every presenter in a test is built over this store, so one store call reaches all of them.
     */
    private val communities = ServerCommunities()
    /**
     * Runs each task at once on the caller's thread. It is passed as both of the manager's task
     * handlers.
     */
    private val now = DatabaseTaskHandler { it.run() }

    private val english: LanguageProvider = EnglishLanguages

    /**
     * Signed in means sources with the sample owner and token, and signed out means empty sources.
     * Each call builds a new manager over the shared communities.
     */
    private fun session(signedIn: Boolean): Pair<OwnerUseCase, CommunityFollowManager> {
        val session = if (signedIn) InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken()) else InMemoryOwnerSources()
        val manager = CommunityFollowManager(communities, ServerCommunities.NothingLocal, session.owners, now, now, Dispatchers)
        return OwnerUseCase(Dispatchers, session.owners, session.tokens, unused(), unused()) to manager
    }

    private fun presenter(signedIn: Boolean): PostContractBase {
        val (owner, manager) = session(signedIn)
        return PostTypePresenterFactory().create(owner, manager)
    }

    private fun community(vararg types: PostType) =
        Community(id = "c1", instanceId = "i1", isFollowing = true, postTypes = types.toList())

    @Test
    fun theDialogShowsTheCommunitysTypesWhileStartedAndEachChangeOnce() {
        // The community is stored before create, so start shows its types as the first entry.
        communities.store(community(PostType.DEFAULT, PostType.QUESTION))
        val dialog = Dialog()
        val presenter = presenter(signedIn = true)

        presenter.create("c1")
        presenter.attach(dialog)
        presenter.start()
        // The dialog gets one entry: a single list holding both types.
        assertEquals(listOf<Any>(listOf(PostType.DEFAULT, PostType.QUESTION)), dialog.shown)

        // Storing the same types again adds nothing to the view. The IDEA change then adds the
        // second entry.
        communities.store(community(PostType.DEFAULT, PostType.QUESTION))
        communities.store(community(PostType.IDEA))
        assertEquals(listOf<Any>(listOf(PostType.DEFAULT, PostType.QUESTION), listOf(PostType.IDEA)), dialog.shown)

        // After stop, stores no longer reach the dialog, so its size stays at 2.
        presenter.stop()
        communities.store(community(PostType.EVENT))
        assertEquals(2, dialog.shown.size)
    }

    @Test
    fun aMissingCommunityEmptiesTheDialogAndASignedOutSessionShowsNothing() {
        val dialog = Dialog()
        // c9 is never stored, so the dialog gets onPostTypesEmpty, which is recorded as "none".
        presenter(signedIn = true).apply { create("c9"); attach(dialog); start() }
        assertEquals(listOf<Any>("none"), dialog.shown)

        communities.store(community(PostType.DEFAULT))
        val signedOut = Dialog()
        // c1 is stored, yet a signed-out session leads to neither a list nor the empty callback.
        presenter(signedIn = false).apply { create("c1"); attach(signedOut); start() }
        assertEquals(emptyList<Any>(), signedOut.shown)
    }

    /** What the status and tag dialogs are shown. */
    private class Lists : TagListContract, LanguageListContract {
        val shown = mutableListOf<Any>()
        override fun isActive() = true
        override fun showStatuses(list: List<*>) {
            shown += list
        }

        override fun showTags(list: List<*>) {
            shown += list
        }

        override fun onTagsEmpty() {
            shown += "no tags"
        }
    }

    @Test
    fun theStatusAndTagDialogsShowTheCommunitysOwnAndTheTagsStayOverAnEmptyList() {
        val planned = Draft("s1", LocalizedString(mapOf("en" to "Planned")))
        val hr = CommunityTag("t1", LocalizedString(mapOf("en" to "HR")))
        // The statuses are fixed to [planned] and only the tags vary, so the status dialog sees no
        // new list.
        fun withTags(vararg tags: CommunityTag) =
            Community(id = "c1", instanceId = "i1", isFollowing = true, postStatus = listOf(planned), tags = tags.toList())
        communities.store(withTags(hr))
        val (owner, manager) = session(signedIn = true)
        val statuses = Lists()
        val tags = Lists()
        PostPresenterFactory().create(owner, english, manager).apply { create("c1"); attach(statuses); start() }
        PostTagPresenterFactory().create(owner, english, manager).apply { create("c1"); attach(tags); start() }
        assertEquals(listOf<Any>(listOf(planned)), statuses.shown)
        assertEquals(listOf<Any>(listOf(hr)), tags.shown)

        // An empty tag list neither re-shows the statuses nor reaches the tag dialog, which keeps
        // [hr] and gets no "no tags".
        communities.store(withTags())
        assertEquals(1, statuses.shown.size)
        assertEquals(listOf<Any>(listOf(hr)), tags.shown)

        // The community is removed without a store call. Each observer of c1 is then notified by
        // hand, looping over a copy of the observer list.
        communities.stored.remove("c1")
        communities.observers["c1"].orEmpty().toList().forEach { it.onChanged() }
        // A missing community is the case that makes the tag dialog report "no tags".
        assertEquals(listOf<Any>(listOf(hr), "no tags"), tags.shown)
    }
}
