package navigation;

import com.calvinor.android.features.navigation.ui.main.NavigationNodeListActivity;

/**
 * Injection entry point of NavigationNodeListActivity: its Hilt base casts the component to this type.
 */
public interface NavigationNodeListActivityComponent {
    void inject(NavigationNodeListActivity navigationNodeListActivity);
}
