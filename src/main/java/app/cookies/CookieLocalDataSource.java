package app.cookies;

import kotlinx.coroutines.flow.Flow;

public interface CookieLocalDataSource {
    /**
     * The cookie goes in as a plain String; this interface checks no format.
     */
    void setCookie(String cookie);

    Flow<String> cookies();
}
