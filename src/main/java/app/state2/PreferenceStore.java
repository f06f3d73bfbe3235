/*
 * Contract over key and value string pairs: test whether a pair is present, add it, or remove it.
 */
package app.state2;

public interface PreferenceStore {
    boolean hasValue(String key, String value);

    void putValue(String key, String value);

    void removeValue(String key, String value);
}
