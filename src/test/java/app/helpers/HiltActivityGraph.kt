package app.helpers

import android.app.Activity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import java.lang.reflect.Proxy

private class Retained(private val screen: () -> ActivityComponent) :
    ActivityRetainedComponent, GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    override fun activityComponentBuilder() = object : ActivityComponentBuilder {
        override fun activity(activity: Activity) = this
        override fun build(): ActivityComponent = screen()
    }
}

/**
 * The graph as the component makes it, down to the activity component [screen] that injects the
 * test's screens. Hilt's retained-component entry point is public but nested in a package-private
 * class, so the graph implements it through a proxy.
 */
fun activityGraph(screen: () -> ActivityComponent): Any = Proxy.newProxyInstance(
    Retained::class.java.classLoader,
    arrayOf(
        GeneratedComponent::class.java,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint::class.java,
        Class.forName("dagger.hilt.android.internal.managers.ActivityRetainedComponentManager\$ActivityRetainedComponentBuilderEntryPoint"),
    ),
) { _, method, _ ->
    when (method.name) {
        "getDisableFragmentGetContextFix" -> emptySet<Boolean>()
        "retainedComponentBuilder" -> object : ActivityRetainedComponentBuilder {
            override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
            override fun build(): ActivityRetainedComponent = Retained(screen)
        }
        else -> throw UnsupportedOperationException(method.name)
    }
}
