package app.feature3;

/**
 * Builds a provider bound to one server, channel and auth token.
 */
public interface ProviderFactory {
    Provider create(String serverUrl, String channelId, String authToken);
}
