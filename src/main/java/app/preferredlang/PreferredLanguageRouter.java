package app.preferredlang;

/**
 * Holds one public, reassignable string constant named ROUTE.
 */
public abstract class PreferredLanguageRouter {
   public static String ROUTE = "b40.j";
}
