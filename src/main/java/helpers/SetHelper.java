/*
 * Builds a mutable hash set from the given strings, so a repeated string is kept once.
 */
package helpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SetHelper {

    private SetHelper() {
    }

    public static Set setOf(String[] values) {
        return new HashSet<>(Arrays.asList(values));
    }

}
