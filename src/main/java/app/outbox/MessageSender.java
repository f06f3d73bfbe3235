/*
 * Holds the six collaborators that the application component passes in: dispatcher provider,
 * report sender, channel data source, subscription notifier, owner use case and locale store. Each
 * goes into a final field that is set once in the constructor, so what an instance holds is fixed
 * for its life.
 */
package app.outbox;

import app.account2.OwnerUseCase;
import app.core.LocaleStore;
import app.helpers.DispatcherProvider;
import app.subscriptions.SubscriptionNotifier;
import notification.usecase.NotificationChannelDataSource;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class MessageSender {
    private final DispatcherProvider dispatcherProvider;
    private final ReportSender reportSender;
    private final NotificationChannelDataSource channelRegistry;
    private final SubscriptionNotifier subscriptionNotifier;
    private final OwnerUseCase sessionManager;
    private final LocaleStore localeStore;

    /**
     * Stores each argument as given; none is checked for null here.
     */
    public MessageSender(DispatcherProvider dispatcherProvider, ReportSender reportSender,
            NotificationChannelDataSource channelRegistry, SubscriptionNotifier subscriptionNotifier,
            OwnerUseCase sessionManager, LocaleStore localeStore) {
        this.dispatcherProvider = dispatcherProvider;
        this.reportSender = reportSender;
        this.channelRegistry = channelRegistry;
        this.subscriptionNotifier = subscriptionNotifier;
        this.sessionManager = sessionManager;
        this.localeStore = localeStore;
    }
}
