/*
 * Holds a proxy setting that callers read through getProxy.
 */
package client.engine;

import java.net.Proxy;

public abstract class ProxyConfigHolder {
   private int connectionLimit = 4;
   private Proxy proxy;

   public final Proxy getProxy() {
      return this.proxy;
   }
}
