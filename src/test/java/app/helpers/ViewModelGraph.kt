/*
 * Acts as one object that answers every Hilt component, builder and entry point that a screen's
 * activity and fragments ask for, so each view model is made from the map given to the
 * constructor. The builder calls return the same object, so any chain of them ends where it began,
 * and the saved-state handle, lifecycle and fragment passed in are dropped. Hilt's view-model
 * factory asks for a key map and a provider map, and both come from that one map, so every class
 * listed there is both known and buildable.
 */
package app.helpers

import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The activity component as the component makes it for a screen, down to its fragments and the view-model map
 * [viewModels] (each view model's class and how it is built); a test's graph extends it with its screens'
 * injectors and hands it to [activityGraph].
 */
open class ViewModelGraph(private val viewModels: Map<Class<*>, () -> ViewModel>) : ActivityComponent,
    GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
    ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent {
    /**
     * The keys are marked true for every class, and they come from the same map as the providers,
     * so the two sets always agree.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModels.mapValues { true }, this)
    /**
     * The handle is not kept: a view model built by a lambda in the map has to get its own saved
     * state.
     */
    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
    override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this
    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
    override fun build(): ViewModelGraph = this
    /**
     * Empty, as no view model here goes through assisted injection.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    /**
     * Each Provider calls its lambda on every get, so every request builds a new view model.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
        viewModels.mapValues { (_, build) -> Provider { build() } }
}
