/*
 * Looks up an ApiLink by a string id.
 */
package app.media3;

import com.calvinor.android.http.model.ApiLink;

public interface LinkProvider {
    ApiLink findLink(String id);
}
