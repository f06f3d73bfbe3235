/*
 * Observes LiveData for the owner's lifecycle, calling the observer only with non-null values, so
 * null emissions are skipped.
 */
package app.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

fun <T : Any> LiveData<out T?>.observeNonNull(owner: LifecycleOwner, observer: (T) -> Unit) =
    observe(owner) { it.invokeIfNotNull(observer) }

private fun <T : Any> T?.invokeIfNotNull(observer: (T) -> Unit) {
    this?.run(observer)
}
