package app.helpers

import app.account2.InMemoryOwnerSources
import app.account2.OrganizationTokenLocalDataSource
import app.account2.OwnerLocalDataSource
import app.auth.Owner
import com.calvinor.android.CalviNorApplication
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
