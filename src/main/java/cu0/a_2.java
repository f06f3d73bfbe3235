package cu0;

import android.app.Activity;

/**
 * Builder that takes an Activity through a, chainable, then builds a zt0.a_2.
 */
public interface a_2 {
    a_2 a(Activity activity);

    zt0.a_2 build();
}
