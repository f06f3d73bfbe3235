/*
 * One-argument function whose apply may throw IOException to its caller.
 */
package app.functional;

import java.io.IOException;

public interface ThrowingFunction {
    Object apply(Object obj) throws IOException;
}
