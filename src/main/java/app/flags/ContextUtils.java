/*
 * Reads the @DisableFragmentGetContextFix flag for a context through a Hilt entry point, whose
 * FlagProvider returns a set holding at most one bound Boolean.
 */
package app.flags;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

import java.util.Set;

public abstract class ContextUtils {

    public interface FlagProvider {
        Set getValues();
    }

    public static boolean isDisabled(Context context) {
        Set values = (EntryPoints.get(context, FlagProvider.class)).getValues();
        // Two or more bindings fail here with IllegalArgumentException instead of one value being
        // picked.
        Preconditions.checkArgument(values.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        // Without a bound flag the fix counts as disabled.
        return values.isEmpty() ? true : (Boolean) values.iterator().next();
    }
}
