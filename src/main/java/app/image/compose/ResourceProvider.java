/*
 * Resource provider contract; DEFAULT.create() returns a new ScreenState(null, 1, null) on each
 * call. load and isCached take a String key, while load and loadMap take a Composer.
 */
package app.image.compose;

import java.util.Map;

import m0.Composer;

public interface ResourceProvider {
  public static final Companion DEFAULT = Companion.DEFAULT;


  public static final class Companion {
    static final Companion DEFAULT = new Companion();
    private Companion() {}

    public ResourceProvider create() {
      return new ScreenState(null, 1, null);
    }
  }

  ContextHeaderLink load(String key, Composer composer, int i);

  Map loadMap(Composer composer, int i);

  boolean isCached(String key);
}
