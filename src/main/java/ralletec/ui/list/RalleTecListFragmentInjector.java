/*
 * Contract whose single method receives a RalleTecListFragment to inject into.
 */
package ralletec.ui.list;

import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListFragment;

public interface RalleTecListFragmentInjector {
    void injectInto(RalleTecListFragment ralleTecListFragment);
}
