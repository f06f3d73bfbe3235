package com.calvinor.android.features.contentlegacy;

/**
 * The component's LegacyContentModule: it takes the module when it is built and reads no binding from it.
 */
public final class LegacyContentModule {

    public LegacyContentModule() {
    }

}
