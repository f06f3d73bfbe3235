/*
 * Checks under Robolectric that the status selector dialog, opened for community c1 with s1 as the
 * current status, lists both of that community's statuses and, when the second row is clicked,
 * passes that status to its selection listener and removes itself. The Host activity answers
 * Hilt's generated-component lookup with a builder whose component is an Injector, so the dialog's
 * injection runs the test's own lambda. That lambda sets the language provider and a presenter
 * provider built over an in-memory community store. It must be assigned before the activity is set
 * up and the dialog shown.
 */
package com.calvinor.android.features.post.ui.save

import app.helpers.EnglishLanguages
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.chat.model.Draft
import app.community.Community
import app.community4.CommunityFollowManager
import app.community4.ServerCommunities
import app.feed2.LocalizedString
import app.helpers.Dispatchers
import app.helpers.LanguageProvider
import app.helpers.unused
import app.post4.PostPresenterFactory
import app.post4.PostPresenterProvider
import app.post4.PostStatusInjector
import com.calvinor.android.R
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import usecase.DatabaseTaskHandler

/** Job 21: the status dialog lists the community's statuses; picking one reports it and closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class PostStatusSelectorDialogFragmentTest {
    /**
     * The same English provider feeds both the dialog and the presenter provider, so the "en"
     * labels are the ones resolved.
     */
    private val english: LanguageProvider = EnglishLanguages

    /** The editor's activity as the generated graph makes it: the dialog is injected as the component does. */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        /**
         * This is lateinit, so the dialog's injection throws if it runs before the test assigns
         * the lambda.
         */
        lateinit var inject: (PostStatusSelectorDialogFragment) -> Unit
        /**
         * The object satisfies both the builder entry point and GeneratedComponent. fragment()
         * ignores its argument and returns the same builder, and each build() wraps whatever
         * lambda inject holds at that moment.
         */
        override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = Injector(inject)
            }
        }
    }

    /**
     * The component also implements PostStatusInjector, so the dialog's cast to its injector
     * succeeds, and inject simply forwards to the lambda.
     */
    class Injector(val inject: (PostStatusSelectorDialogFragment) -> Unit) : FragmentComponent, PostStatusInjector {
        override fun inject(postStatusSelectorDialogFragment: PostStatusSelectorDialogFragment) = inject.invoke(postStatusSelectorDialogFragment)
    }

    @Test
    fun pickingAStatusReportsItAndClosesTheDialog() {
        // There are two statuses, s1 and s2, and each has only an "en" label.
        val planned = Draft("s1", LocalizedString(mapOf("en" to "Planned")))
        val done = Draft("s2", LocalizedString(mapOf("en" to "Done")))
        val communities = ServerCommunities()
        // The list order sets adapter positions, so position 1 is done.
        communities.store(Community(id = "c1", instanceId = "i1", isFollowing = true, postStatus = listOf(planned, done)))
        val token = OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "r1", "t1")
        val session = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), token)
        // Each task runs at once on the calling thread, so the manager's reads finish before the
        // dialog asks for statuses.
        val now = DatabaseTaskHandler { it.run() }
        val manager = CommunityFollowManager(communities, ServerCommunities.NothingLocal, session.owners, now, now, Dispatchers)
        val owner = OwnerUseCase(Dispatchers, session.owners, session.tokens, unused(), unused())

        (RuntimeEnvironment.getApplication() as InjectingApplication).injector =
            object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
                // The empty set leaves Hilt's fragment context-fix flag at its default when the
                // dialog attaches.
                override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
            }
        // buildActivity only creates the controller, and no lifecycle step runs until setup().
        val controller = Robolectric.buildActivity(Host::class.java)
        controller.get().inject = {
            PostStatusSelectorInjector.injectStatusSelectorDependency(it, english)
            PostStatusSelectorInjector.injectStatusSelectorProvider(it, PostPresenterProvider.provide(PostPresenterFactory(), owner, english, manager))
        }
        controller.setup()
        // Every listener call is collected, so the assertion checks both how many picks arrived
        // and which one.
        val picked = mutableListOf<Draft>()
        val dialog = PostStatusSelectorDialogFragment.newInstance("c1", "s1")
        dialog.setSelectionListener { picked += it }
        dialog.show(controller.get().supportFragmentManager, "status")
        // Idling the main looper commits the show transaction and runs the work the dialog posts
        // while loading.
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        // Measuring with a zero spec (unspecified) and laying the list out makes RecyclerView bind
        // its rows. Without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.adapter!!.itemCount)
        // The click goes to the row at position 1, which is done.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // This idle runs the dismissal that the click starts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(done), picked)
        // A null lookup by the "status" tag shows the dialog has left the fragment manager.
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("status"))
    }
}
