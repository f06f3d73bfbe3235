package navigation;

import com.calvinor.android.features.navigation.ui.main.NavigationNodeListFragment;

/**
 * Injection entry point of NavigationNodeListFragment: its Hilt base casts the component to this type.
 */
public interface NavigationNodeListFragmentComponent {
    void injectNavigationNodeListFragment(NavigationNodeListFragment navigationNodeListFragment);
}
