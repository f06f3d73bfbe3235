/*
 * Maps an Android resource id to a parsed android.resource URI, returning null when the id has no
 * entry in the context's resources.
 */
package app.fetch;

import android.content.Context;
import android.content.res.Resources;

import api.ApiFields;

import remote.LoginRemoteDataSource;
import remote.MediaApiClient;

public final class ResourceMapper implements Mapper {
   /**
    * Returns true only when getResourceEntryName gives a non-null name; an unknown id throws
    * NotFoundException, which is caught and read as false.
    */
   private final boolean isValidResource(int resId, Context context) {
      boolean found = false;

      boolean valid;
      try {
         if (context.getResources().getResourceEntryName(resId) != null) {
            found = true;
         }
         valid = found;
      } catch (Resources.NotFoundException _ex) {
         valid = false;
      }

      return valid;
   }

   public Object map(Object data, ApiFields options) {
      // Any Number is accepted and narrowed with intValue.
      return this.mapResource(((Number)data).intValue(), options);
   }

   public LoginRemoteDataSource mapResource(int resId, ApiFields options) {
      if (!this.isValidResource(resId, options.getContext())) {
         return null;
      } else {
         String uriString = "android.resource://" + options.getContext().getPackageName() + '/' + resId;
         return MediaApiClient.parse$default(uriString, null, 1, null);
      }
   }
}
