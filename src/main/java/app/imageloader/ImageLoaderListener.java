/*
 * Callback interface for image requests in which every method defaults to doing nothing, so an
 * implementation overrides only the hooks it needs. Beyond ImageRequest.Listener's start, success,
 * error and cancel, it adds paired start and end hooks for mapping, keying, size resolution,
 * fetching, decoding, transforming and transitions. ListenerFactory supplies a listener for each
 * request, and its default returns the shared NONE listener.
 */
package app.imageloader;

import android.graphics.Bitmap;

import app.transition.Transition;

import decode.DecodeResult;
import decode.Decoder;

import fetcher.FetchResult;
import fetcher.Fetcher;

import request.ErrorResult;
import request.ImageRequest;
import request.Options;
import request.SuccessResult;

import view.size.Size;

public interface ImageLoaderListener extends ImageRequest.Listener {
   /**
    * Refers to the single NoOpHolder, which declares no members besides INSTANCE.
    */
   ImageLoaderListener.NoOpHolder NO_OP_HOLDER = ImageLoaderListener.NoOpHolder.INSTANCE;
   /**
    * Overrides nothing, so every callback is a no-op; it holds no state, so one instance can serve
    * every request.
    */
   ImageLoaderListener NONE = new ImageLoaderListener() {};

   @Override
   default void onSuccess(ImageRequest request, SuccessResult result) {}

   @Override
   default void onStart(ImageRequest request) {}

   @Override
   default void onCancel(ImageRequest request) {}

   @Override
   default void onError(ImageRequest request, ErrorResult result) {}

   default void decodeEnd(ImageRequest request, Decoder decoder, Options options, DecodeResult result) {}

   default void keyStart(ImageRequest request, Object input) {}

   default void fetchStart(ImageRequest request, Fetcher fetcher, Options options) {}

   default void fetchEnd(ImageRequest request, Fetcher fetcher, Options options, FetchResult result) {}

   default void decodeStart(ImageRequest request, Decoder decoder, Options options) {}

   default void keyEnd(ImageRequest request, String key) {}

   default void mapEnd(ImageRequest request, Object output) {}

   default void mapStart(ImageRequest request, Object input) {}

   default void resolveSizeStart(ImageRequest request) {}

   default void transformStart(ImageRequest request, Bitmap input) {}

   default void transitionStart(ImageRequest request, Transition transition) {}

   default void transitionEnd(ImageRequest request, Transition transition) {}

   default void transformEnd(ImageRequest request, Bitmap output) {}

   default void resolveSizeEnd(ImageRequest request, Size size) {}

   public interface ListenerFactory {
      ImageLoaderListener.ListenerFactory.ListenerFactoryHolder DEFAULTS = ImageLoaderListener.ListenerFactory.ListenerFactoryHolder.INSTANCE;
      /**
       * Ignores the request and returns the same NONE instance every time, so the default creates
       * no objects per request.
       */
      ImageLoaderListener.ListenerFactory DEFAULT_FACTORY = (ImageLoaderListener.ListenerFactory)(new ImageLoaderListener.ListenerFactory() {
         public ImageLoaderListener create(ImageRequest request) {
            return ImageLoaderListener.NONE;
         }
      });

      ImageLoaderListener create(ImageRequest request);

      public static final class ListenerFactoryHolder {
         static final ImageLoaderListener.ListenerFactory.ListenerFactoryHolder INSTANCE = new ImageLoaderListener.ListenerFactory.ListenerFactoryHolder();

         private ListenerFactoryHolder() {
         }
      }
   }

   public static final class NoOpHolder {
      static final ImageLoaderListener.NoOpHolder INSTANCE = new ImageLoaderListener.NoOpHolder();

      private NoOpHolder() {
      }
   }
}
