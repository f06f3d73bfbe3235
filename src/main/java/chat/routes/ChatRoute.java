/*
 * Mutable public static route string, holding the same value as ChatPageRoute.route.
 */
package chat.routes;

public abstract class ChatRoute {
    public static String route = "yz.a";
}
