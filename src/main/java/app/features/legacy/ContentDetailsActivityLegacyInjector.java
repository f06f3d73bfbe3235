/*
 * Declares a single inject method that takes a ContentDetailsActivityLegacy instance to populate.
 */
package app.features.legacy;

import com.calvinor.android.features.contentlegacy.ContentDetailsActivityLegacy;

public interface ContentDetailsActivityLegacyInjector {
    void inject(ContentDetailsActivityLegacy contentDetailsActivityLegacy);
}
