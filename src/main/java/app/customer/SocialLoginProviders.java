package app.customer;

import java.util.List;

import t41.x_2;

public abstract class SocialLoginProviders {
    /**
     * Created once and shared; every call to the getter returns this same list.
     */
    private static final List<String> socialProviders = x_2.q(new String[]{"linkedin", "twitter"});

    public static final List<String> getSocialProviders() {
        return socialProviders;
    }
}
