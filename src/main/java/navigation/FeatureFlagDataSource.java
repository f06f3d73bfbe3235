package navigation;

public interface FeatureFlagDataSource {
    /**
     * The result is a boxed Boolean, and unboxing a null return throws NullPointerException.
     */
    Boolean matches(String str);
}
