package app.resource;

/**
 * Kinds of subject a resource can belong to.
 */
public enum SubjectType {
    COMMUNITY,
    CONTENT,
    POST;

    private static final z41.a_2 entries = z41.b_2.a(values());
}
