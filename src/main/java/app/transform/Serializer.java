/*
 * Declares conversion of any object to a String, and JSONException may escape.
 */
package app.transform;

import org.json.JSONException;

public interface Serializer {

    String serialize(Object what) throws JSONException;

}
