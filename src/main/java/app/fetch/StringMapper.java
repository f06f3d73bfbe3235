/*
 * Casts the data to String and hands it unchanged to MediaApiClient.parse$default; non-String
 * input throws ClassCastException.
 */
package app.fetch;

import api.ApiFields;

import remote.LoginRemoteDataSource;
import remote.MediaApiClient;

public final class StringMapper implements Mapper {
   public Object map(Object data, ApiFields options) {
      return this.mapString((String)data, options);
   }

   public LoginRemoteDataSource mapString(String value, ApiFields options) {
      return MediaApiClient.parse$default(value, null, 1, null);
   }
}
