package com.calvinor.android.features.contentlegacy;

/**
 * The component's ContentLegacyDatabaseModule: it takes the module when it is built and reads no binding from it.
 */
public final class ContentLegacyDatabaseModule {

    public ContentLegacyDatabaseModule() {
    }

}
