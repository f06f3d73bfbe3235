package app.base;

/**
 * Single-constant enum; the entries list is built once from values().
 */
public enum InitType {

    InitOrDefault;

    private static final z41.a_2 entries =
            z41.b_2.a(InitType.values());

}
