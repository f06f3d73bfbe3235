package app.base

import android.app.Application
import dagger.hilt.internal.GeneratedComponentManager

/** The application as the generated graph makes it: a receiver's injection goes to the injector the test sets. */
class InjectingApplication : Application(), GeneratedComponentManager<Any> {
    lateinit var injector: Any
    override fun generatedComponent(): Any = injector
}
