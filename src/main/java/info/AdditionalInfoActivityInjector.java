/*
 * Declares a single method, injectActivity, taking the AdditionalInfoActivity instance to act on.
 */
package info;

import com.calvinor.android.features.info.AdditionalInfoActivity;

public interface AdditionalInfoActivityInjector {
    public abstract void injectActivity(AdditionalInfoActivity instance);
}
