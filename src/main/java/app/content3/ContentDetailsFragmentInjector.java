/*
 * One-method contract taking the ContentDetailsFragment to inject; it returns nothing, so any
 * effect lands on the fragment.
 */
package app.content3;

import com.calvinor.android.features.content.screen.details.ContentDetailsFragment;

public interface ContentDetailsFragmentInjector {
    void inject(ContentDetailsFragment f);
}
