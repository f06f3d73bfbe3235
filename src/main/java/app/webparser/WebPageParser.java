package app.webparser;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class WebPageParser {
    public WebPageParser() {
    }
}
