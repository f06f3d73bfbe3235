package com.calvinor.android.features.contentlegacy;

/**
 * The component's LegacyContentDataModule: it takes the module when it is built and reads no binding from it.
 */
public final class LegacyContentDataModule {

    public LegacyContentDataModule() {
    }

}
