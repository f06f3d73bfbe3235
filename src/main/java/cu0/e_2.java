package cu0;

import androidx.lifecycle.q0_2;

/**
 * Chainable builder taking a q0_2 handle and a yt0 lifecycle before build.
 */
public interface e_2 {
    e_2 a(q0_2 handle);

    e_2 b(yt0.c_2 lifecycle);

    zt0.e_2 build();
}
