package helpcenter;

import app.share.LinkBuilder;

/**
 * Built by the application component around a link builder; nothing calls its members yet.
 */
public final class HelpCenterProvider {
    private final LinkBuilder linkBuilder;

    public HelpCenterProvider(LinkBuilder linkBuilder) {
        this.linkBuilder = linkBuilder;
    }
}
