package navigation;

import kotlin.coroutines.Continuation;

public interface DeeplinkConfiguration {
    /**
     * A suspending check: Kotlin callers see it as suspend fun evaluate(): Boolean; Java callers get
     * Object, the result or the suspension marker.
     */
    Object evaluate(Continuation<? super Boolean> continuation);
}
