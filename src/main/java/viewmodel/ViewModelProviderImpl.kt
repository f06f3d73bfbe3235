/*
 * Returns the ViewModel stored under a key, or creates one when the slot is empty or holds another
 * type. A reused instance is passed to an OnRequeryFactory, and a new one gets the key added to a
 * copy of the extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelProvider.OnRequeryFactory
import androidx.lifecycle.ViewModelStore
import providers.ViewModelKeys
import kotlin.reflect.KClass

public class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: Factory,
    private val extras: CreationExtras,
) {

    public fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String = ViewModelKeys.getDefaultKey(modelClass)): T {
        val existing = store.get(key)
        // isInstance is false for null, so a missing entry leads to creation, and an entry of
        // another type is overwritten by put.
        if (modelClass.isInstance(existing)) {
            if (factory is OnRequeryFactory) {
                factory.onRequery(existing!!)
            }
            @Suppress("UNCHECKED_CAST")
            return existing as T
        } else {
            val viewModel = createViewModel(factory, modelClass, MutableExtras(extras).apply { this[ViewModelKeys.ViewModelKey] = key})
            store.put(key, viewModel)
            return viewModel
        }
    }
}
