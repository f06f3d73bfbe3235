package app.chat.ui;

import analytics3.AnalyticsListener;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;

/**
 * Members injector of ConversationActivity: sets the fields the screen declares.
 */
public final class ConversationInjector {
    private ConversationInjector() {
    }

    public static void injectAnalyticsListener(ConversationActivity instance, AnalyticsListener analyticsListener) {
        instance.trackingManager = analyticsListener;
    }
}
