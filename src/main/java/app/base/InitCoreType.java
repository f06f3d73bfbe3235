package app.base;

/**
 * Single-constant enum; the entries list is built once from values().
 */
public enum InitCoreType {

    InitCoreOrDefault;

    private static final z41.a_2 entries =
            z41.b_2.a(InitCoreType.values());

}
