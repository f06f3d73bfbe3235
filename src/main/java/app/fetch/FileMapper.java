/*
 * Casts the data to File and passes its path, with the literal "file", to
 * MediaApiClient.create$default; non-File input throws ClassCastException.
 */
package app.fetch;

import api.ApiFields;

import java.io.File;

import remote.LoginRemoteDataSource;
import remote.MediaApiClient;

public final class FileMapper implements Mapper {
   public Object map(Object data, ApiFields options) {
      return this.mapFile((File)data, options);
   }

   public LoginRemoteDataSource mapFile(File file, ApiFields options) {
      return MediaApiClient.create$default("file", null, file.getPath(), null, null, null, 58, null);
   }
}
