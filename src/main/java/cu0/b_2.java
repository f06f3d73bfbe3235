package cu0;

import eu0.h_2;

/**
 * Builder that takes an h_2 holder through a, chainable, then builds zt0.b_2.
 */
public interface b_2 {
    b_2 a(h_2 holder);

    zt0.b_2 build();
}
