/*
 * Applies a function repeatedly, feeding each call the combiner's merge of previous input and
 * output; returns the last output.
 */
package app.functional;

import java.io.IOException;

public abstract class BoundedIteration {
    public static Object iterate(int totalIterations, Object initialResult, ThrowingFunction function, Combiner combiner) throws IOException {
        // Counts below one apply once without combining; a count of 3 applies three times.
        if (totalIterations < 1) {
            return function.apply(initialResult);
        }
        Object output;
        do {
            output = function.apply(initialResult);
            initialResult = combiner.combine(initialResult, output);
            if (initialResult == null) {
                break;
            }
            totalIterations--;
        }
        while (totalIterations >= 1);

        return output;
    }
}
