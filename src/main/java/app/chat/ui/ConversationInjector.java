/*
 * Static helpers that each write one dependency straight into a field of a ConversationActivity.
 * The activity sits in another package, so those fields must be public. The caller that drives
 * injection decides the order of the calls.
 */
package app.chat.ui;

import analytics3.AnalyticsListener;
import app.state2.Normalizer2;
import app.state2.ScreenDependencies;
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity;

/**
 * Members injector of ConversationActivity: sets the three fields the screen injects, after
 * BaseComponentActivityInjector has set its base's fields.
 */
public final class ConversationInjector {
    /**
     * Never instantiated; only the static methods are used.
     */
    private ConversationInjector() {
    }

    public static void injectUserImageUrlBuilder(ConversationActivity instance, Normalizer2 userImageUrlBuilder) {
        instance.userImageUrlBuilder = userImageUrlBuilder;
    }

    public static void injectChatServiceProvider(ConversationActivity instance, ScreenDependencies chatServiceProvider) {
        instance.chatServiceProvider = chatServiceProvider;
    }

    public static void injectTrackingManager(ConversationActivity instance, AnalyticsListener trackingManager) {
        instance.trackingManager = trackingManager;
    }
}
