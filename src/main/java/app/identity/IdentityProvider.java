package app.identity;

import com.google.android.gms.tasks.Task;

/**
 * Both calls return a Task rather than the value itself.
 */
public interface IdentityProvider {
    Task fetchToken(boolean forceRefresh);

    Task getId();
}
