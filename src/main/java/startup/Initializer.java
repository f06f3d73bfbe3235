/*
 * Startup component contract: it creates a value from a Context and lists its dependencies.
 */
package startup;

import android.content.Context;

import java.util.List;

public interface Initializer {

    Object create(Context context);

    List dependencies();

}
