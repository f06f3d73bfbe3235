package analytics3;

/**
 * Each network maps to the lowercase string returned by getValue().
 */
public enum SocialNetwork {
    TWITTER("twitter"),
    LINKEDIN("linkedin"),
    FACEBOOK("facebook"),
    INSTAGRAM("instagram"),
    NATIVE("native");

    private static final z41.a_2 entries = z41.b_2.a(values());

    private final String value;

    SocialNetwork(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
