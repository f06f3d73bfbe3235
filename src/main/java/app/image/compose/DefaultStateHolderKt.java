/*
 * Builds one j2_2 at class load and returns that same object on every call.
 */
package app.image.compose;

import m0.j2_2;

public abstract class DefaultStateHolderKt {
   private static final j2_2 defaultState = StateHolderFactory.create(null, 1, null);

  public static final j2_2 getDefaultState() {
    return defaultState;
  }
}
