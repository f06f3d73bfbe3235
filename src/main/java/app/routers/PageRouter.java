package app.routers;

import app.links.PageStore;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class PageRouter {
    private final PageStore pageStore;

    public PageRouter(PageStore pageStore) {
        this.pageStore = pageStore;
    }
}
