/*
 * Lets callers read a string key from any implementing object.
 */
package api.client;

public interface Keyed {
    String getKey();
}
