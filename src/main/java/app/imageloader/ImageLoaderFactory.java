/*
 * Creates an ImageLoader from a fresh builder, using every builder default.
 */
package app.imageloader;

import android.content.Context;

public abstract class ImageLoaderFactory {
   public static ImageLoader newImageLoader(Context context) {
       return new ImageLoader.ImageLoaderBuilder(context).build();
   }
}
