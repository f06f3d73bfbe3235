package app.cookies;

import e81.h_2;

public interface CookieLocalDataSource {
    /**
     * The token goes in as a plain String; this interface checks no format.
     */
    void setToken(String token);

    h_2 getSession();
}
