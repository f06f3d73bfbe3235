package ct0;

import java.io.Closeable;

/**
 * Closeable row reader with next and column reads by index.
 */
public interface b_2 extends Closeable {
    Long getLong(int index);

    String getString(int index);

    boolean next();
}
