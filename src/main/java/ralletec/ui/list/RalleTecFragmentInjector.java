package ralletec.ui.list;

import com.calvinor.android.features.learningObject.ui.screen.list.RalleTecListFragment;

/**
 * Injection entry point of RalleTecListFragment: the component implements it.
 */
public interface RalleTecFragmentInjector {
    void injectRalleTecListFragment(RalleTecListFragment ralleTecListFragment);
}
