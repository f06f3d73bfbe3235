/*
 * Lets callers read a string title from any implementing object.
 */
package api.client;

public interface Titled {
    String getTitle();
}
