package app.helpers

import com.calvinor.android.CalviNorApplication
import javax.inject.Provider

/** What the application's component binds under the provider field [name] (its own stores, as the screens get them). */
fun CalviNorApplication.bound(name: String): Any? {
    val graph = componentManager().generatedComponent()
    return (graph.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(graph) as Provider<*>).get()
}
