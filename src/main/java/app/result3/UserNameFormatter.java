/*
 * Contract for turning a first and last name, or any of four API user shapes, into one display
 * string; the mappers here receive an implementation and use it to build User objects.
 */
package app.result3;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.ApiUserProfile;
import com.calvinor.android.http.model.ApiUserReference;
import com.calvinor.android.http.model.ApiUserSimple;

public interface UserNameFormatter {
   String combineNames(String firstName, String lastName);

   String formatUser(ApiUser user);

   String formatProfile(ApiUserProfile profile);

   String formatSimpleUser(ApiUserSimple simpleUser);

   String formatReference(ApiUserReference user, String userName);
}
