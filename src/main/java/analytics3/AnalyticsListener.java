/*
 * Callback contract for delivering owner events, screens, user actions, social shares and page
 * views to an analytics implementation.
 */
package analytics3;

import android.app.Activity;

import app.auth.Owner;

public interface AnalyticsListener {
    void onEvent(Owner owner);

    void onScreen(AnalyticsEvent2 publicEvent);

    void onAction(Trackable trackable, String trackingSenderId);

    void onSocialShare(Activity activity, Screen screen, String trackingSenderId);

    void onPageView(AnalyticsEvent privateEvent);
}
