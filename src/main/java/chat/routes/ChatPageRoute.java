/*
 * Mutable public static route string, holding the same value as ChatRoute.route.
 */
package chat.routes;

public abstract class ChatPageRoute {
    public static String route = "yz.a";
}
