package ralletec.ui.list;

import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListActivity;

/**
 * Injection entry point of RalleTecListActivity: the component implements it.
 */
public interface RalleTecActivityInjector {
    void inject(RalleTecListActivity ralleTecListActivity);
}
