/*
 * Mutable public static route string, holding the same value as AppDirectoryDeepLinkRoute.route.
 */
package app.directory6;

public abstract class AppDirectoryPageRoute {
    public static String route = "yl.p";
}
