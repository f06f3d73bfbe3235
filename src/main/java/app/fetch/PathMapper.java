/*
 * Casts the data to an okio Path and passes its string form, with the literal "file", to
 * MediaApiClient.create$default; other input types fail the cast.
 */
package app.fetch;

import api.ApiFields;

import okio.Path;

import remote.LoginRemoteDataSource;
import remote.MediaApiClient;

public final class PathMapper implements Mapper {
   public Object map(Object data, ApiFields options) {
      return this.mapPath((Path)data, options);
   }

   public LoginRemoteDataSource mapPath(okio.Path path, ApiFields options) {
      String pathString = path.toString();
      return MediaApiClient
              .create$default("file", null, pathString, null, null, null, 58, null);
   }
}
