package cyberex.list;

import com.calvinor.android.features.cybeRex.ui.list.CybeRexListFragment;

/**
 * Injection entry point of CybeRexListFragment: its Hilt base casts the component to this type.
 */
public interface CybeRexFragmentInjector {
    void injectCybeRexListFragment(CybeRexListFragment fragment);
}
