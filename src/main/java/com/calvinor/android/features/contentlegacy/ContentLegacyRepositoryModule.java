package com.calvinor.android.features.contentlegacy;

/**
 * The component's ContentLegacyRepositoryModule: it takes the module when it is built and reads no binding from it.
 */
public final class ContentLegacyRepositoryModule {

    public ContentLegacyRepositoryModule() {
    }

}
