/*
 * Declares a single method, injectFragment, taking the AdditionalInfoFragment instance to act on.
 */
package info;

import com.calvinor.android.features.info.AdditionalInfoFragment;

public interface AdditionalInfoFragmentInjector {
    public abstract void injectFragment(AdditionalInfoFragment instance);
}
