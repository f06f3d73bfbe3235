package app.messages;

import app.outbox.ReportSender;
import app.urls.UrlBuilder;
import dagger.internal.Preconditions;

/**
 * Dagger factory that builds the ReportSender from the arguments the component hands it.
 */
public final class ReportSenderFactory {
    private ReportSenderFactory() {
    }

    public static ReportSender create(MessagesModule messagesModule, UrlBuilder urlBuilder) {
        return Preconditions.checkNotNullFromProvides(new ReportSender(urlBuilder));
    }
}
