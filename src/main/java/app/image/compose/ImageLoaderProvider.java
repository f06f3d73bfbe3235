/*
 * Image loader provider contract; DEFAULT.create() hands back the shared
 * DefaultImageLoaderProvider.INSTANCE, and createImageLoader returns an h_2 for a Context.
 */
package app.image.compose;

import android.content.Context;

import app.imageloader.h_2;

public interface ImageLoaderProvider {
  public static final Companion DEFAULT = Companion.DEFAULT;


  public static final class Companion {
    static final Companion DEFAULT = new Companion();

    private Companion() {
    }

    public ImageLoaderProvider create() {
      return DefaultImageLoaderProvider.INSTANCE;
    }
  }

  h_2 createImageLoader(Context context);
}
