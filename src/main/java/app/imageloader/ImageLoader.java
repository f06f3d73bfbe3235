/*
 * Describes an image loader that exposes its defaults, memory and disk caches and component
 * registry. It runs a request with execute, which takes a Continuation, or queues one with
 * enqueue, which returns a Disposable. The nested builder collects optional overrides in any
 * order, with later calls replacing earlier ones. build() then fills each unset slot with a
 * default before constructing a DefaultImageLoader. Caches and the call factory are held as Lazy
 * values, so their defaults are created only when first read.
 */
package app.imageloader;

import android.content.Context;

import app.cache.disk.Cache;
import app.core.fn.ActionCallback;

import app.transition.CrossFadeTransition;
import app.transition.Transition;

import async.Continuation;

import lazy.Lazy;
import lazy.LazyKt;

import net.jalvovia.protocol.Call;
import net.jalvovia.protocol.LoginResult;

import request.Disposable;
import request.ImageDefaults;
import request.ImageRequest;

import storage.DiskCache;

import util.ChatUser;
import util.FileToOpen;
import util.ImageDefaultsProvider;

public interface ImageLoader {
   ImageDefaults getDefaults();

   Cache getMemoryCache();

   DiskCache getDiskCache();

   ComponentRegistry getComponents();

   Object execute(ImageRequest request, Continuation continuation);

   Disposable enqueue(ImageRequest request);

   /**
    * Starts from the provider's defaults with every override slot null; a null slot means build()
    * supplies the default.
    */
   public static final class ImageLoaderBuilder {
      private final Context appContext;
      private ImageDefaults defaults;
      private Lazy diskCacheLazy;
      private Lazy memoryCacheLazy;
      private Lazy callFactoryLazy;
      private ImageLoaderListener.ListenerFactory listenerFactory;
      private ComponentRegistry componentRegistry;
      /**
       * Built once in the constructor and passed unchanged to the loader; none of the setters here
       * change it.
       */
      private ChatUser options;

      /**
       * Runs only when the lazy disk cache is first read, and builds from the builder's
       * application context.
       */
      private static final DiskCache createDiskCache$lambda$1(ImageLoaderBuilder builder) {
         return (new DiskCache.Builder(builder.appContext)).build();
      }

      /**
       * Default memory cache, created from the application context on first read.
       */
      private static final Cache createMemoryCache$lambda$2(ImageLoaderBuilder builder) {
         return FileToOpen.Companion.create(builder.appContext);
      }

      private static final LoginResult createDefaultCallFactory$lambda$3() {
         return new LoginResult();
      }

      public ImageLoaderBuilder(Context context) {
         // Keeps the application context rather than the passed one, so the builder and the loader
         // built from it hold that context.
         this.appContext = context.getApplicationContext();
         this.defaults = ImageDefaultsProvider.defaults();
         this.diskCacheLazy = null;
         this.memoryCacheLazy = null;
         this.callFactoryLazy = null;
         this.listenerFactory = null;
         this.componentRegistry = null;
         this.options = new ChatUser(false, false, false, 0, null, 31, null);
      }

      public final ImageLoader.ImageLoaderBuilder setAllowHardware(boolean allowHardware) {
         // Copies the defaults, replacing only the hardware flag
         this.defaults = ImageDefaults.copy$default(this.defaults, null, null, null, null, null, null, null, allowHardware, false, null, null, null, null, null, null, 32639, null);
         return this;
      }

      /**
       * Each null slot gets its default here. Because those defaults are lazy, build() itself
       * creates no cache or call factory.
       */
      public final ImageLoader build() {
         Context context = this.appContext;
         ImageDefaults imageDefaults = this.defaults;
         Lazy diskCache = this.diskCacheLazy;
         if (diskCache == null) {
            diskCache = LazyKt.lazy(() -> createDiskCache$lambda$1(this));
         }

         Lazy memoryCache = this.memoryCacheLazy;
         if (memoryCache == null) {
            memoryCache = LazyKt.lazy(() -> createMemoryCache$lambda$2(this));
         }

         Lazy callFactory = this.callFactoryLazy;
         if (callFactory == null) {
            callFactory = LazyKt.lazy(ImageLoader.ImageLoaderBuilder::createDefaultCallFactory$lambda$3);
         }

         ImageLoaderListener.ListenerFactory factory = this.listenerFactory;
         if (factory == null) {
            // DEFAULT_FACTORY returns the shared no-op listener for every request.
            factory = ImageLoaderListener.ListenerFactory.DEFAULT_FACTORY;
         }

         ComponentRegistry registry = this.componentRegistry;
         if (registry == null) {
            registry = new ComponentRegistry();
         }

         return new DefaultImageLoader(context, imageDefaults, diskCache, memoryCache, callFactory, factory, registry, this.options, null);
      }

      /**
       * lazyOf wraps an already-made factory, so nothing is deferred, unlike setLazyCallFactory,
       * whose callback runs on first use.
       */
      public final ImageLoader.ImageLoaderBuilder setCallFactory(Call.Factory callFactory) {
         this.callFactoryLazy = LazyKt.lazyOf(callFactory);
         return this;
      }

      public final ImageLoader.ImageLoaderBuilder setLazyCallFactory(ActionCallback callFactory) {
         this.callFactoryLazy = LazyKt.lazy(callFactory);
         return this;
      }

      public final ImageLoader.ImageLoaderBuilder setComponents(ComponentRegistry registry) {
         this.componentRegistry = registry;
         return this;
      }

      /**
       * Chooses a transition from the value. A positive value gives a CrossFadeFactory built with
       * it, zero or below gives NONE, and setTransitionFactory writes the choice into the
       * defaults.
       */
      public final ImageLoader.ImageLoaderBuilder setMemoryCacheSize(int maxSizePercent) {
         Transition.TransitionFactory factory;
         if (maxSizePercent > 0) {
            factory = new CrossFadeTransition.CrossFadeFactory(maxSizePercent, false, 2, null);
         } else {
            factory = Transition.TransitionFactory.NONE;
         }

         this.setTransitionFactory(factory);
         return this;
      }

      /**
       * true passes 100, giving CrossFadeFactory(100, ...); false passes 0, giving NONE.
       */
      public final ImageLoader.ImageLoaderBuilder setCrossfadeEnabled(boolean enable) {
         int maxSizePercent;
         if (enable) {
            maxSizePercent = 100;
         } else {
            maxSizePercent = 0;
         }

         return this.setMemoryCacheSize(maxSizePercent);
      }

      public final ImageLoader.ImageLoaderBuilder setMemoryCacheLazy(ActionCallback value) {
         this.memoryCacheLazy = LazyKt.lazy(value);
         return this;
      }

      public final ImageLoader.ImageLoaderBuilder setDiskCacheLazy(ActionCallback value) {
         this.diskCacheLazy = LazyKt.lazy(value);
         return this;
      }

      /**
       * LoginResult is accepted where a Call.Factory is expected and is stored eagerly through
       * setCallFactory.
       */
      public final ImageLoader.ImageLoaderBuilder setOkHttpClient(LoginResult okHttpClient) {
         return this.setCallFactory(okHttpClient);
      }

      public final ImageLoader.ImageLoaderBuilder setOkHttpClientLazy(ActionCallback okHttpClient) {
         return this.setLazyCallFactory(okHttpClient);
      }

      /**
       * Whichever of this, setCrossfadeEnabled or setMemoryCacheSize runs last decides the
       * transition that build() uses.
       */
      public final ImageLoaderBuilder setTransitionFactory(Transition.TransitionFactory factory) {
         // Copies the defaults, replacing only the transition factory
         this.defaults = ImageDefaults.copy$default(this.defaults, null, null, null, null, factory, null, null, false, false, null, null, null, null, null, null, 32751, null);
         return this;
      }
   }
}
