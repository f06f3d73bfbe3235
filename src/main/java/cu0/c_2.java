package cu0;

import androidx.fragment.app.Fragment;

/**
 * Builder that takes a Fragment through a, chainable, then builds zt0.c_2.
 */
public interface c_2 {
    c_2 a(Fragment fragment);

    zt0.c_2 build();
}
