/*
 * The static initializer stores kotlin.Metadata's Class and one new lock Object. Both getters
 * return those same objects on every call, so all callers of getLock share one object.
 */
package app.metadata2;

import kotlin.Metadata;

public abstract class MetadataKt {
    private static final Class metadataClass;
    private static final Object lock;

    static {
        Class metadataClass2 = Metadata.class;
        metadataClass = metadataClass2;
        lock = new Object();
    }

    public static final Object getLock() {
        return lock;
    }

    public static final Class getMetadataClass() {
        return metadataClass;
    }
}
