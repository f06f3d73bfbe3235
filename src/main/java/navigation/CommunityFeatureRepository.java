package navigation;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface CommunityFeatureRepository {
    /**
     * A suspending read: Kotlin callers see it as suspend fun getCommunityFeatures():
     * List<CommunityFeature>; Java callers get Object, the result or the suspension marker.
     */
    Object getCommunityFeatures(Continuation<? super List<CommunityFeature>> continuation);
}
