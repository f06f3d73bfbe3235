package analytics3;

/**
 * Category attached to a screen or event; null is also accepted where one is passed.
 */
public enum EventCategory {
    SCREEN_VIEW,
    USER_ACTION,
    VIEW;

    private static final z41.a_2 entries = z41.b_2.a(values());
}
