/*
 * Builds a signed-out AuthenticatorViewModel from real session-check, localisation and
 * Microsoft-client pieces, then drives it twice: once by command, and once through LaunchFragment
 * hosted in a Robolectric activity. The view model is stored in the companion object, and Host's
 * factory returns it, so the fragment and the test observe one shared instance. Graph answers
 * every step of the fragment component chain with itself and injects nothing. The application's
 * injector is set to Graph as soon as the test class is built. The view model must be assigned
 * before Host is created, because the factory reads the lateinit field at creation.
 */
package com.calvinor.android.features.authentication

import org.junit.Rule
import app.helpers.PostedAtOnce
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountManagerStore
import app.account2.AuthInteractor
import app.account2.InMemoryOwnerSources
import app.account2.LocalisationRepository
import app.account2.OrganizationLocalisationLocalDataSource
import app.account2.SessionCheck
import app.auth.Region
import app.auth.inject.AuthenticatorViewModel
import app.auth.inject.LaunchFragmentInjector
import app.auth2.LoginAction
import app.auth2.ViewState
import app.base.InjectingApplication
import app.helpers.UnconfinedDispatchers
import app.helpers.unused
import appresources.R
import auth.intune.IntuneManager
import auth.otp.OtpRepository
import com.calvinor.android.app.BaseActivity
import com.calvinor.android.content.AppPreferences
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import gs.GoogleValidationUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import usecase.DatabaseTaskHandler
import java.lang.reflect.Proxy
import java.util.concurrent.Executor

/**
 * Job 1, start and route, through the launch screen: signed out, the launcher's view model shows
 * onboarding, and the screen's sign-in button routes to the sign-in choices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class)
class LaunchFragmentTest {
    @get:Rule val postedAtOnce = PostedAtOnce()


    /** The launcher as the screen sees it: a screen base that hands out the launcher's view model and graph. */
    class Host : BaseActivity(), GeneratedComponentManager<Any> {
        // Component lookups made through this activity resolve to the companion's Graph object.
        override fun generatedComponent(): Any = graph
        // modelClass is ignored, so every requested class receives the same object; the cast is
        // unchecked, so a request for another ViewModel type fails only where the result is used.
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
            }
    }

    /** The generated graph's part that the launch screen reaches. */
    object Graph : FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint, LaunchFragmentInjector,
        GeneratedComponent {
        /**
         * fragmentComponentBuilder().fragment(f).build() yields Graph itself, which then also
         * serves as the LaunchFragmentInjector below.
         */
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun build() = this
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        /**
         * Injection leaves the fragment untouched; nothing is set on it by this graph.
         */
        override fun inject(launchFragment: LaunchFragment) = Unit
    }

    /**
     * These are static because Robolectric creates Host by reflection and cannot pass it
     * arguments; the state is shared by every test in the class.
     */
    companion object {
        val graph = Graph
        lateinit var viewModel: AuthenticatorViewModel
    }

    private val context = RuntimeEnvironment.getApplication().apply { (this as InjectingApplication).injector = graph }
    private val dispatchers = UnconfinedDispatchers


    /** The launcher's view model over the program's session check, with no one signed in. */
    private fun signedOutViewModel(): AuthenticatorViewModel {
        // The executor runs each task on the calling thread, so database work finishes before the
        // call that posted it returns; the same handler fills two interactor slots.
        val tasks = DatabaseTaskHandler(Executor { it.run() })
        // The start's session check as the program builds it: nothing is stored, so it finds the owner signed out.
        val sources = InMemoryOwnerSources()
        val sessionCheck = SessionCheck(context, sources.tokens, sources.owners, AccountManagerStore(context)).signOut
        // The region lives in a MutableStateFlow that starts at null, so no organisation
        // localisation is stored; saves and clears write the flow, and observers see each change.
        val localisations = object : OrganizationLocalisationLocalDataSource {
            val region = MutableStateFlow<Region?>(null)
            override fun clearLocalisation() { region.value = null }
            override fun observeLocalisation() = region
            override fun saveLocalisation(organizationLocalisation: Region) { region.value = organizationLocalisation }
            override fun getLocalisation() = region.value
        }
        // Any method other than isSharedDevice throws, so the test fails loudly if the Microsoft
        // client asks this repository for more than the shared-device answer.
        val personalDevice =
            Proxy.newProxyInstance(AuthRepository::class.java.classLoader, arrayOf(AuthRepository::class.java)) { _, method, _ ->
                if (method.name == "isSharedDevice") false else throw UnsupportedOperationException(method.name)
            } as AuthRepository
        // Only the dispatchers, the two task-handler slots, GoogleValidationUseCase and the
        // session check get built objects; the positional order must match the constructor.
        val interactor = AuthInteractor(
            dispatchers, unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), unused(), unused(), unused(), unused(), unused(), unused(),
            tasks, tasks, unused(), GoogleValidationUseCase(), unused(), sessionCheck, unused(),
        )
        return AuthenticatorViewModel(
            context, interactor, OtpRepository(unused(), unused()), unused(),
            LocalisationRepository(dispatchers, localisations), unused(), unused(), unused(),
            GoogleValidationUseCase(), AppPreferences(context),
            MicrosoftClientUseCase(dispatchers, personalDevice, IntuneManager()), unused(), unused(),
            Executor { it.run() }, unused(),
        )
    }

    @Test
    fun theSignInButtonOfTheLaunchScreenRoutesToTheSignInChoices() {
        viewModel = signedOutViewModel()
        var shown: ViewState? = null
        // observeForever needs no lifecycle owner, so shown keeps tracking the latest state
        // through the fragment part as well.
        viewModel.state.observeForever { shown = it }
        // With the empty in-memory sources the session check finds no owner, so starting
        // authentication settles on Onboarding.
        viewModel.handleCommand(LoginAction.StartInitAuthentication(null, null))
        assertEquals(ViewState.Onboarding(), shown)

        // setup() takes the activity through create, start and resume, so the factory has already
        // returned the stored view model.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = LaunchFragment.newInstance()
        // commitNow attaches the fragment synchronously, which lets requireView succeed on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, screen).commitNow()
        screen.requireView().requireViewById<View>(R.id.login_button).performClick()

        // The click reaches the same view model, whose state moves from Onboarding to SignIn with
        // Google and forced Microsoft both off.
        assertEquals(ViewState.SignIn(isGoogleEnable = false, isMicrosoftForced = false, isLoading = false, error = null), shown)
    }
}
