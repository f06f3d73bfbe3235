package navigation;

import kotlin.coroutines.Continuation;

public interface FavoritesFeature {
    /**
     * A suspending check: Kotlin callers see it as suspend fun isEnabled(featureFlag): Boolean; Java
     * callers get Object, the result or the suspension marker.
     */
    Object isEnabled(FeatureFlag featureFlag, Continuation<? super Boolean> continuation);
}
