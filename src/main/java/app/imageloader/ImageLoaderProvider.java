/*
 * Supplies a loader; ImageLoaders uses it when the application context implements it.
 */
package app.imageloader;

public interface ImageLoaderProvider {
   ImageLoader getImageLoader();
}
