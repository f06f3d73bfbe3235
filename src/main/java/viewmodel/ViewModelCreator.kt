/*
 * Builds a ViewModel through a factory, trying the KClass overload first, then the Class overload
 * with extras, then the plain Class overload, each time the factory throws AbstractMethodError.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

public fun <T : ViewModel> createViewModel(
    factory: Factory,
    modelClass: KClass<T>,
    extras: CreationExtras,
): T {
    return try {
        factory.create(modelClass, extras)
    } catch (e: AbstractMethodError) {
        val viewModel = try {
            factory.create(modelClass.java, extras)
        } catch (e: AbstractMethodError) {
            factory.create(modelClass.java)
        }
        viewModel
    }
}
