/*
 * Gives the Dagger component a new MessageSender on each call, built from the dispatcher provider,
 * report sender, channel source, subscription notifier, owner use case and locale store.
 */
package app.messages;

import app.account2.OwnerUseCase;
import app.core.LocaleStore;
import app.helpers.DispatcherProvider;
import app.outbox.MessageSender;
import app.outbox.ReportSender;
import app.subscriptions.SubscriptionNotifier;
import dagger.internal.Preconditions;
import notification.usecase.NotificationChannelDataSource;

/**
 * Dagger factory that builds the MessageSender from the arguments the component hands it.
 */
public final class MessageSenderFactory {
    /**
     * No instances: the class only holds create.
     */
    private MessageSenderFactory() {
    }

    public static MessageSender create(MessagesModule messagesModule, DispatcherProvider dispatcherProvider,
            ReportSender reportSender, NotificationChannelDataSource channelRegistry,
            SubscriptionNotifier subscriptionNotifier, OwnerUseCase sessionManager, LocaleStore localeStore) {
        // Dagger's checkNotNullFromProvides throws if given null, so the component never receives
        // a null MessageSender.
        return Preconditions.checkNotNullFromProvides(new MessageSender(dispatcherProvider, reportSender,
                channelRegistry, subscriptionNotifier, sessionManager, localeStore));
    }
}
