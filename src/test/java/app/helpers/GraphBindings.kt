package app.helpers

import app.account2.InMemoryOwnerSources
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import android.view.View
import android.widget.EditText
import app.auth.Owner
import app.config5.EndpointServiceFactory
import appresources.R
import com.calvinor.android.CalviNorApplication
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.home.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer
import javax.inject.Provider

/** What the application's component binds under the provider field [name] (its own stores, as the screens get them). */
fun CalviNorApplication.bound(name: String): Any? {
    val graph = componentManager().generatedComponent()
    return (graph.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(graph) as Provider<*>).get()
}

/** A signed-in session in the component's own stores: [owner] and the sample organisation token, whose cell is [cellUrl]. */
fun CalviNorApplication.keepSession(cellUrl: String, owner: Owner = InMemoryOwnerSources.sampleOwner()) {
    (bound("ownerLocalDataSourceProvider") as OwnerLocalDataSource).saveOwner(owner)
    (bound("organizationTokenLocalDataSourceProvider") as OrganizationTokenLocalDataSource)
        .setOrganizationToken(InMemoryOwnerSources.sampleToken().copy(cellUrl = cellUrl))
}

/**
 * Ann's account (password "secret") with its organisation token for o1, whose cell is this back-end stand-in, her user
 * (a1, terms accepted), her organisation and its mobile configurations (none).
 */
fun BackendServer.holdAnnsAccount() {
    val token = """{"cellUrl":"${baseUrl()}","organizationId":"o1","organizationName":"Org One","organizationSlug":"org-one","refreshToken":"r1","token":"t1"}"""
    put("/v1/accounts/ann@example.com", """{"password":"secret","organizationTokens":[$token]}""")
    put("/v1/customers/o1", """{"id":"o1","name":"Org One","properties":null}""")
    put("/v1/users/ann@example.com", """{"id":"a1","email":"ann@example.com","settings":{"hasAcceptedTerms":true}}""")
    put("/v2/organizations/o1/users/me/is-admin", """{"isCommunityAdmin":false,"isSiteAdmin":false}""")
    put("/v2/organizations/o1/users/a1/mobile-configurations", """{"items":[]}""")
}

/**
 * Ann (owner a1 of organisation o1) signed in as job 2 signs in from her organisation's sign-in: [backend], which serves
 * the login host too, holds her account ([holdAnnsAccount]), and the providers' picker's e-mail provider takes her
 * e-mail and password ([held] changes what it holds first, such as her organisation's features or her mobile
 * configurations). The home that the sign-in opens, created and resumed.
 */
fun CalviNorApplication.signInByEmail(backend: BackendServer, held: BackendServer.() -> Unit = {}): ActivityController<HomeActivity> {
    backend.serveLoginHost(EndpointServiceFactory.getProvider(this).loginHost)
    backend.holdAnnsAccount()
    backend.held()
    backend.put("/v2/organizations/o1/login-guidelines", """{"organization":{"id":"o1","name":"Org One","mobileLoginConfiguration":null}}""")
    backend.put("/v1/providers", """[{"id":"p1","name":"E-mail","type":"EMAIL","url":null,"state":"s1","configuration":null}]""")
    val signIn = Robolectric.buildActivity(AuthenticatorActivity::class.java, AuthenticatorActivity.createIntent(this, "o1")).setup().get()
    fun <T : View> shown(id: Int): T = await(20_000, { signIn.findViewById<T?>(id) }) { it?.isShown == true }!!
    shown<View>(R.id.btn_signin_calvinor_account).performClick()
    shown<EditText>(R.id.email).setText("ann@example.com")
    shown<View>(R.id.confirm).performClick()
    shown<EditText>(R.id.password).setText("secret")
    shown<View>(R.id.sign_in).performClick()
    await(20_000, { signIn.isFinishing }) { it }
    val home = shadowOf(signIn).nextStartedActivity
    assertEquals(HomeActivity::class.java.name, home?.component?.className)
    return Robolectric.buildActivity(HomeActivity::class.java, home).setup()
}

/** The home's bottom navigation on its [tab], once the home's mobile configuration has given the tab. */
fun HomeActivity.onTab(tab: String): HomeActivity {
    val bar = requireViewById<BottomNavigationView>(com.calvinor.android.R.id.home_bottom_navigation)
    val tabs = { (0 until bar.menu.size()).map(bar.menu::getItem) }
    await(15_000, { tabs().map { it.title.toString() } }) { tab in it }
    bar.selectedItemId = tabs().first { it.title == tab }.itemId
    return this
}
