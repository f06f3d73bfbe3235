package network;

import app.network.HttpClient;
import app.network.MediaDataSource;

/**
 * The media data source that the application component binds (id 126) and hands to every player
 * it builds, over the application's HTTP client; nothing reads a member of it yet.
 */
public final class ImageDownloader implements MediaDataSource {
    private final HttpClient httpClient;

    public ImageDownloader(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
