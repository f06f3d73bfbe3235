package network;

import app.network.HttpClient;

/**
 * Built by the application component over the download HTTP client and the authenticated endpoint
 * resolver; nothing calls its members yet.
 */
public final class DownloadClient {
    private final HttpClient httpClient;
    private final EndpointResolver endpointResolver;

    public DownloadClient(HttpClient httpClient, EndpointResolver endpointResolver) {
        this.httpClient = httpClient;
        this.endpointResolver = endpointResolver;
    }
}
