/*
 * String key-value storage with put and get.
 */
package markdown2;

public interface TextStorage {
    void put(String key, String value);

    String get(String key);
}
