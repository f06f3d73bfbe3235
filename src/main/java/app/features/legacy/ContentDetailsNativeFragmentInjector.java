package app.features.legacy;

import com.calvinor.android.features.contentlegacy.ContentDetailsNativeFragment;

/**
 * Member-injection entry point for ContentDetailsNativeFragment.
 */
public interface ContentDetailsNativeFragmentInjector {
    void inject(ContentDetailsNativeFragment contentDetailsNativeFragment);
}
