package navigation;

public interface FavoritesFeature {
    /**
     * Returns Object, so callers must cast the result themselves.
     */
    Object resolve(FeatureFlag featureFlag, x41.e_2 continuation);
}
