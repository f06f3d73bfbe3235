/*
 * Keeps one process-wide ImageLoader. get returns the stored loader or creates one under a lock,
 * and setImageLoader replaces it.
 */
package app.imageloader;

import android.content.Context;

public final class ImageLoaders {
   public static final ImageLoaders INSTANCE = new ImageLoaders();
   private static ImageLoader imageLoader;
   private static ImageLoaderProvider pendingProvider;

   private ImageLoaders() {
   }

   public static final ImageLoader get(Context context) {
      ImageLoader loader = imageLoader;
      if (loader == null) {
         loader = INSTANCE.createImageLoader(context);
      }

      return loader;
   }

   /**
    * Rechecks under the lock so concurrent first calls build only one loader; this method and
    * setImageLoader both lock INSTANCE. Creation tries pendingProvider first, then the application
    * context as a provider, then the default factory.
    */
   private final synchronized ImageLoader createImageLoader(Context context) {
      ImageLoader loader = imageLoader;
      if (loader != null) {
         return loader;
      } else {
         ImageLoaderProvider provider = pendingProvider;
         if (provider == null || (loader = provider.getImageLoader()) == null) {
            // Falls back to the application when it provides the loader itself
            Context applicationContext = context.getApplicationContext();
            ImageLoaderProvider appProvider;
            if (applicationContext instanceof ImageLoaderProvider) {
               appProvider = (ImageLoaderProvider)applicationContext;
            } else {
               appProvider = null;
            }

            if (appProvider != null) {
               loader = appProvider.getImageLoader();
            } else {
               loader = ImageLoaderFactory.newImageLoader(context);
            }
         }

         // Clearing the provider once a loader is stored means it is consulted at most once.
         pendingProvider = null;
         imageLoader = loader;
         return loader;
      }
   }

   /**
    * Clears the pending provider too, so after setImageLoader(null) the next get builds from the
    * application context or the default factory.
    */
   public static final void setImageLoader(ImageLoader loader) {
      synchronized (INSTANCE) {
         pendingProvider = null;
         imageLoader = loader;
      }
   }
}
