/*
 * Declares injection into a SavePostActivity instance.
 */
package app.post4;

import com.calvinor.android.features.post.ui.save.SavePostActivity;

public interface SavePostInjector {
    void inject(SavePostActivity savePostActivity);
}
