package navigation;

public interface CommunityFeatureRepository {
    /**
     * Returns Object, so callers must cast the result themselves.
     */
    Object check(x41.e_2 continuation);
}
