/*
 * Contract whose single method receives a RalleTecListActivity to inject into.
 */
package ralletec.ui.list;

import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListActivity;

public interface RalleTecListActivityInjector {
    void injectInto(RalleTecListActivity ralleTecListActivity);
}
