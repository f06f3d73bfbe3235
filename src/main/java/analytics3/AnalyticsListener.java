package analytics3;

import android.app.Activity;

import app.auth.Owner;

/**
 * Callback set for analytics sinks; each method handles one kind of tracked signal.
 */
public interface AnalyticsListener {
    void onUserIdentified(Owner owner);

    void onScreen(Screen screen);

    void onShopAction(ShopAction action, String productKey);

    void onPageView(Activity activity, PageView pageView, String route);

    void onEvent(AnalyticsEvent event);
}
