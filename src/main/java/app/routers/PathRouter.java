package app.routers;

import app.links.PathResolver;

/**
 * Built by the application component from what it holds; nothing calls its members yet.
 */
public final class PathRouter {
    private final PathResolver pathResolver;

    public PathRouter(PathResolver pathResolver) {
        this.pathResolver = pathResolver;
    }
}
