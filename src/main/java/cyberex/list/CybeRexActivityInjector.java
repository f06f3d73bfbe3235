package cyberex.list;

import com.calvinor.android.features.cybeRex.ui.list.CybeRexListActivity;

/**
 * Injection entry point for the learning catalogue list screen; the activity component implements it.
 */
public interface CybeRexActivityInjector {
    void inject(CybeRexListActivity activity);
}
