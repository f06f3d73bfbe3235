/*
 * Casts the data to an android Uri and delegates to SecuredRepository.fromUri; the options
 * argument is not read.
 */
package app.fetch;

import android.net.Uri;

import api.ApiFields;

import remote.LoginRemoteDataSource;
import remote.SecuredRepository;

public final class UriMapper implements Mapper {
   public Object map(Object data, ApiFields options) {
      return this.mapUri((Uri)data, options);
   }

   public LoginRemoteDataSource mapUri(Uri uri, ApiFields options) {
      return SecuredRepository.fromUri(uri);
   }
}
