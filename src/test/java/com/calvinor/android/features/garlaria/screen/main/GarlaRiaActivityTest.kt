/*
 * Opens GarlaRiaActivity under Robolectric after replacing InjectingApplication's injector with a
 * hand-built graph, Screen. It then reads the Compose semantics tree to check which texts are
 * shown. Screen plays the activity component, the view-model component, its builder and the entry
 * points all at once, returning itself from every builder step, so Hilt's default factory ends up
 * at getHiltViewModelMap and builds GarlaRiaViewModel. That view model's use case gets roles
 * through a PeerToPeerRepository, whose client talks to a local BackendServer. The server answers
 * the login-roles lookup for o1/a1 before the activity starts. The test waits for the choice
 * texts, presses back, and waits until the activity is finishing.
 */
package com.calvinor.android.features.garlaria.screen.main

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.account2.InMemoryOwnerSources
import app.account2.OwnerUseCase
import app.auth.OrganizationToken
import app.base.InjectingApplication
import app.helpers.HostApiClient
import app.helpers.MainDispatchers
import app.helpers.RecordingLogManager
import app.helpers.ScreenRecorder
import app.helpers.activityGraph
import app.helpers.await
import app.helpers.put
import app.helpers.unused
import app.links.CalviNorIntents
import app.message.ProfilePictureUrlBuilder
import app.peertopeer.PeerToPeerRepository
import com.calvinor.android.app.BaseComponentActivity
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import garlaria.GarlaRiaActivityInjector
import garlaria.GarlaRiaInjector
import garlaria.GarlaRiaViewModel
import invite.colleague.GarlaRiaUseCase
import invite.colleague.PeerToPeerRepositoryContract
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import renneza.ui.RenneZaViewModel
import server.BackendServer
import java.util.concurrent.Executor

/**
 * Job 47, invite my colleagues, as the app opens it: GarlaRiaActivity builds the flow's view model
 * through the component's view-model map, looks up the signed-in owner's role through the program's
 * peer-to-peer repository on the back-end stand-in and shows the choice between inviting and giving
 * access; back from the choice ends the flow and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class GarlaRiaActivityTest {
    @get:Rule val postedAtOnce = PostedAtOnce()


    /** The graph down to the screen's injector, its view-model map and the flow's entry point. */
    class Screen(private val backEnd: PeerToPeerRepositoryContract) : ActivityComponent, GeneratedComponent,
        GarlaRiaActivityInjector, DefaultViewModelFactories.ActivityEntryPoint, ViewModelComponentBuilder,
        ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, BaseComponentActivity.ComponentProvider {
        private val sources = InMemoryOwnerSources(InMemoryOwnerSources.sampleOwner(), InMemoryOwnerSources.sampleToken())
        private val tracking = ScreenRecorder(mutableListOf())
        // Runs each task on the calling thread, so work handed to this executor is done before
        // execute returns.
        private val executor = Executor { it.run() }

        // The activity gets only its CalviNorIntents field. The injector helper sets it directly,
        // without a generated component.
        override fun inject(garlaRiaActivity: GarlaRiaActivity) =
            GarlaRiaInjector.injectCalviNorIntents(garlaRiaActivity, CalviNorIntents())

        // Only the classes in this map are created through getHiltViewModelMap. Marking
        // GarlaRiaViewModel true sends its creation to this graph instead of to a plain
        // constructor factory.
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(GarlaRiaViewModel::class.java to true), this)
        // These builder steps, together with build, return this same object. The
        // ViewModelComponent that Hilt builds is therefore this Screen, and it ignores the handle
        // and lifecycle it is given.
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this
        override fun build(): Screen = this
        // There are no assisted view models in this flow, so the assisted map is empty.
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

        /** As the component builds it: the owner, the peer-to-peer use case, the tracker and the executor. */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
            GarlaRiaViewModel::class.java to Provider<ViewModel> {
                // The provider builds a new view model each time it is asked. Every instance still
                // shares this Screen's sources, tracking and executor.
                GarlaRiaViewModel(
                    OwnerUseCase(MainDispatchers, sources.owners, sources.tokens, unused(), unused()),
                    GarlaRiaUseCase(RuntimeEnvironment.getApplication(), MainDispatchers, backEnd, sources.owners),
                    tracking, executor,
                )
            },
        )

        // BaseComponentActivity.ComponentProvider asks for this factory. It builds
        // RenneZaViewModel with the same recorder and executor as the flow's view model.
        override val renneZaViewModelAssistedFactory = object : RenneZaViewModel.AssistedFactory {
            override fun create(navigationStore: navigation.NavigationStore) = RenneZaViewModel(tracking, executor, navigationStore)
        }
        override val valreZaViewModelFactory get() = unused<valreza.ui.ValreZaViewModel.AssistedFactory>()
    }

    /**
     * The body is registered while the test object is being built, before any activity exists, so
     * the first roles lookup already finds it. The body says the owner can give access and cannot
     * receive it.
     */
    private val backend = BackendServer.start(0).also {
        it.put("/v2/organizations/o1/users/a1/qr-code/login-roles", """{"canGiveQrLoginAccess":true,"canReceiveQrLoginAccess":false}""")
    }
    /**
     * The host's token names organisation o1 at the server's baseUrl. The repository's client, and
     * its profile picture URLs, use this token store.
     */
    private val host = HostApiClient(RuntimeEnvironment.getApplication()).also {
        it.tokens.setOrganizationToken(OrganizationToken(backend.baseUrl(), null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"))
    }
    /**
     * This repository is what Screen hands to GarlaRiaUseCase, so the role lookup travels through
     * host.client to the local server.
     */
    private val backEnd = PeerToPeerRepository(
        RuntimeEnvironment.getApplication(), MainDispatchers, host.client, ProfilePictureUrlBuilder(host.tokens), RecordingLogManager(),
    )

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theFlowOpensOnTheChoiceForAnOwnerWhoCanGiveAccessAndBackClosesIt() {
        (RuntimeEnvironment.getApplication() as InjectingApplication).injector = activityGraph { Screen(backEnd) }
        // setup() drives the activity through create, start and resume, so the Compose content
        // exists by the time it returns.
        val intent = GarlaRiaActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(GarlaRiaActivity::class.java, intent).setup().get()

        // await keeps calling texts(activity) until the title appears among them, then returns
        // that same list for the checks that follow.
        val texts = await({ texts(activity) }) { "Your coworker cannot sign in?" in it }
        assertTrue(texts.containsAll(listOf("Invite my coworkers", "Your coworkers are not on the app yet?")))

        // Back goes through onBackPressedDispatcher, where the screen's back handling is
        // registered. The flow then ends and the activity starts finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        await({ activity.isFinishing }) { it }
    }

    /**
     * The content view's first child is the ComposeView. That view's first child implements
     * ViewRootForTest, and its semanticsOwner gives the tree. The unmerged root is used so that
     * each text node keeps its own Text entry.
     */
    private fun texts(activity: GarlaRiaActivity): List<String> {
        val content = requireNotNull(activity.findViewById<ViewGroup>(android.R.id.content))
        val root = (content.getChildAt(0) as ComposeView).getChildAt(0) as ViewRootForTest
        return flatten(root.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }

    /**
     * Depth-first, each parent before its children, so the texts come out in tree order.
     */
    private fun flatten(node: SemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { flatten(it) }
}
