/*
 * Picks backend environments: the Context argument is ignored, the main choice is always
 * PRODUCTION and the fallback always CHINA.
 */
package app.config5;

import android.content.Context;

public abstract class EndpointServiceFactory {
  public static Environment2 getProvider(Context context) {
    return Environment2.Companion.getPRODUCTION();
  }

  public static Environment2 getFallbackProvider() {
    return Environment2.Companion.getCHINA();
  }
}
