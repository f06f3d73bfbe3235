/*
 * Mutable public static route string, holding the same value as AppDirectoryPageRoute.route.
 */
package app.directory6;

public abstract class AppDirectoryDeepLinkRoute {
    public static String route = "yl.p";
}
