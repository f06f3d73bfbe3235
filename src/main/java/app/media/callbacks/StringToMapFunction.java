/*
 * Single-method function that turns a string into a raw Map.
 */
package app.media.callbacks;

import java.util.Map;

public interface StringToMapFunction {
    Map parseToMap(String hash);
}
