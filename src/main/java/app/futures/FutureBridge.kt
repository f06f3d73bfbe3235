package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import app.localisation.LocalisationLocalDataSource
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException

/**
 * Returns a [ListenableFuture] that is cancelled when this source completes with a
 * [CancellationException], fails with any other completion error, and otherwise
 * completes with the completed value. The [tag] is used as the future's tag.
 */
fun LocalisationLocalDataSource.asListenableFuture(tag: Any? = "Deferred.asListenableFuture"): ListenableFuture<Any?>  {
    // The listener is registered inside the adapter block, so the completer exists before any
    // completion callback can run.
    val future = CallbackToFutureAdapter.getFuture { completer: Completer<Any?> ->
        addCompletionListener(tag, completer)
    }

    return future
}

private fun LocalisationLocalDataSource.addCompletionListener(tag: Any?, completer: Completer<Any?>): Any? {
    invokeOnCompletion { throwable ->
        if (throwable != null) {
            // Cancellation maps to a cancelled future rather than a failed one, so listeners can
            // tell cancel apart from error.
            if (throwable is CancellationException) completer.setCancelled() else completer.setException(throwable)
        } else {
            // getCompleted is read only after completion without error, so a value is present
            // here.
            completer.set(getCompleted())
        }
    }

    // The adapter uses this return value as the future's tag in its toString.
    return tag
}
