package cu0;

import android.app.Service;

/**
 * Builder that takes a Service through a, chainable, then builds zt0.d_2.
 */
public interface d_2 {
    d_2 a(Service service);

    zt0.d_2 build();
}
