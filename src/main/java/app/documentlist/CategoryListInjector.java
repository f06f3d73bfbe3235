/*
 * Declares the single injection method that receives a CategoryListFragment to populate.
 */
package app.documentlist;

import com.calvinor.android.features.attachment.CategoryListFragment;

/** Injector for {@link CategoryListFragment} **/
public interface CategoryListInjector {
    void inject(CategoryListFragment fragment);
}
