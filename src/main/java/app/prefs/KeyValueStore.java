/*
 * Contract for getting and putting String values by String key.
 */
package app.prefs;

public interface KeyValueStore {
    String get(String key);
    void put(String key, String value);
}
