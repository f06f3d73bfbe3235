package app.outbox;

import app.urls.UrlBuilder;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class ReportSender {
    private final UrlBuilder urlBuilder;

    public ReportSender(UrlBuilder urlBuilder) {
        this.urlBuilder = urlBuilder;
    }
}
