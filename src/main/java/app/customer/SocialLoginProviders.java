/*
 * Holds the lowercase names of the two social login providers. The getter returns the same shared
 * list on every call.
 */
package app.customer;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SocialLoginProviders {
    private static final List<String> socialProviders = CollectionsKt.listOf(new String[]{"linkedin", "twitter"});

    public static final List<String> getSocialProviders() {
        return socialProviders;
    }
}
