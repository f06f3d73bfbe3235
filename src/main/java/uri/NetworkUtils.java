/*
 * Returns whether the given ConnectivityManager reports its active network as metered.
 */
package uri;

import android.net.ConnectivityManager;

public abstract class NetworkUtils {
   public static boolean isMeteredNetwork(ConnectivityManager $this$isMeteredNetwork) {
      return $this$isMeteredNetwork.isActiveNetworkMetered();
   }
}
