/*
 * One-method contract taking the ContentDetailsActivity to inject; it returns nothing, so any
 * effect lands on the activity.
 */
package app.content3;

import com.calvinor.android.features.content.screen.details.ContentDetailsActivity;

public interface ContentDetailsInjector {
    void inject(ContentDetailsActivity a);
}
