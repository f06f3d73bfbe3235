/*
 * Supplies a ViewModel factory that ignores the creation extras and builds each model through its
 * no-argument constructor, using the platform's NewInstanceFactory.
 */
package app.lifecycle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

internal object DefaultModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras
    ): T =
        ViewModelProvider.NewInstanceFactory().create(modelClass.java)
}
