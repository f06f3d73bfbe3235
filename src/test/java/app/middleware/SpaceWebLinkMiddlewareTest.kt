/*
 * Wires the three web-link middlewares and the real reducers into a space store, signs an owner in
 * through a shared action, and reads the page URLs from the state. The owner repository from
 * AppModule combines the owner source, an instance list and fixed hosts; the middlewares build
 * URLs with it, and the reducers store them in SpaceDetailsState. The hasPixelPerfect flag of the
 * initial state decides whether any URL is set at all.
 */
package app.middleware

import app.account2.HostData
import app.account2.HostProvider
import app.account2.InMemoryOwnerSources
import app.auth.AuthState
import app.auth.OrganizationToken
import app.content13.CommunityRules
import app.content13.FollowStatus
import app.content13.MembershipStatus
import app.content13.RenderingType
import app.content13.Site
import app.content13.SiteId
import app.content13.Space
import app.content13.SpaceId
import app.content13.SpaceMembership
import app.content13.Visibility
import app.core.fn.Middleware
import app.core.fn.Reducer
import app.data.ContentField
import app.di2.AppModule
import app.error.OptionalLocalizedString
import app.event2.ObservedOwnerStateSharedAction
import app.events.SpaceDetailsState
import app.events.WrappedAction
import app.instance2.Instance
import app.reducer2.getHomePageUrlReducer
import app.reducer2.getSetValueReducer
import app.reducer2.textReducer
import app.state3.ReducerFactory
import app.store3.Action
import app.store3.Action2
import app.store3.BaseStoreImpl
import java.util.concurrent.Executor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 19, the space details screen's web pages: once the owner is signed in, the space store's
 * web-link middlewares build the space's home, calendar and learning pages on the instance's
 * host, as the app's URL builder makes them, and its reducers keep them in the state; a space
 * without pixel-perfect pages gets none.
 */
@RunWith(RobolectricTestRunner::class)
class SpaceWebLinkMiddlewareTest {

    /**
     * Fixed hosts: the path list of the API host, "web", becomes the first path segment of every
     * URL.
     */
    private val hosts = object : HostProvider {
        override fun getApiHost() = HostData("calvinor.example", listOf("web"))
        override fun getPixelHost() = getApiHost()
        override fun getCookieDomain() = "calvinor.example"
        override fun getMediaUploadBaseUrl() = "https://calvinor.example/upload"
        override fun getAllowedHosts() = listOf("calvinor.example")
    }
    /**
     * The one instance has id i1, matching the space's site id; its third value, "first", follows
     * "web" in the URLs.
     */
    private val stored = MutableStateFlow(listOf(Instance("i1", "First", "first")))
    /**
     * Keeps its instances in the flow above, so saving and observing act on the same list.
     */
    private val instances = object : ContentField {
        override fun observeInstance(instanceId: String) = stored.map { list -> list.find { it.id == instanceId } }
        override fun getInstances() = stored.value
        override fun observeInstances() = stored
        override fun saveInstances(instances: List<Instance>) {
            stored.value = instances
        }
        override fun observeInstancesByIds(instanceIds: List<String>) = stored.map { list -> list.filter { it.id in instanceIds } }
    }
    private val name = OptionalLocalizedString("en", "Design", null)
    private val space = Space(
        SpaceId("42"), name, Site(SiteId("i1"), "First", null), name, null, emptyList<Any>(), emptyList(),
        emptyList(), null, emptyList<Any>(), SpaceMembership(MembershipStatus.NONE),
        CommunityRules(true, false, true, false, false, true, true), FollowStatus(false, true), Visibility.OPEN,
        false, RenderingType.SPACE, emptyList<Any>(),
    )

    private fun store(hasPixelPerfect: Boolean): BaseStoreImpl<SpaceDetailsState, Action> {
        // A new URL builder for each store, so the two stores share only the instance list.
        val urls = AppModule().provideOwnerRepository(InMemoryOwnerSources().owners, instances, hosts)
        return object : BaseStoreImpl<SpaceDetailsState, Action>(
            SpaceDetailsState(hasSecuredStorage = false, hasPixelPerfect = hasPixelPerfect, space = space),
        ) {
            // Same-thread executor: dispatchShared returns with the state already updated, so the
            // assertions can read it at once.
            override val executor = Executor { it.run() }
            @Suppress("UNCHECKED_CAST")
            override val sharedReducers = listOf(ReducerFactory.reducer as Reducer<SpaceDetailsState, Action2>)
            // Each shared action is wrapped in a WrappedAction; the cast throws for any shared
            // action that is not an Action2.
            override val sharedActionWrapper = { shared: Action -> WrappedAction(shared as Action2) }
            override val reducers = listOf(getHomePageUrlReducer(), getSetValueReducer(), textReducer)
            // All three middlewares get the same URL builder.
            override val middlewares: List<Middleware<Action>> = listOf(
                SpaceWebLinkMiddleware2(urls), SpaceWebLinkMiddleware(urls), SpaceWebLinkMiddleware3(urls),
            )
        }
    }

    /**
     * An authenticated state for the sample owner with a token for organisation o1 is what counts
     * as signing in here.
     */
    private val signedIn = ObservedOwnerStateSharedAction(
        AuthState.Authenticated(
            InMemoryOwnerSources.sampleOwner(),
            OrganizationToken("http://localhost", null, null, "o1", "Org One", "org-one", "refresh-1", "token-1"),
        ),
    )

    @Test
    fun aSignedInOwnerGetsTheSpacesWebPagesOnlyWithPixelPerfect() {
        val store = store(hasPixelPerfect = true)
        store.dispatchShared(signedIn)
        // The base is https, the API host, "web", the instance's "first", then ls/webview/space;
        // each page places the id 42 in its own way.
        val base = "https://calvinor.example/web/first/ls/webview/space"
        assertEquals("$base/home/id/42", store.currentState.spaceHomePagePixelPerfectUrl)
        assertEquals("$base/id/42/calendar", store.currentState.spaceCalendarPagePixelPerfectUrl)
        assertEquals("$base/learning/id/42", store.currentState.spaceDetailsPixelPerfectUrl)

        // A second store gets the same sign-in with pixel-perfect off and keeps all three URLs
        // null.
        val plain = store(hasPixelPerfect = false)
        plain.dispatchShared(signedIn)
        assertNull(plain.currentState.spaceCalendarPagePixelPerfectUrl)
        assertNull(plain.currentState.spaceHomePagePixelPerfectUrl)
        assertNull(plain.currentState.spaceDetailsPixelPerfectUrl)
    }
}
