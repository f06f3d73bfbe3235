/*
 * Static provider that builds a MediaTransformer through RepositoryFactory.createSyncRepository,
 * which constructs an ImageOrientationFixer from the context, resolver, DateTimeFormatProvider,
 * TimeProvider and DocumentRepository.
 */
package app.content11;

import android.content.ContentResolver;
import android.content.Context;

import app.helpers.DateTimeFormatProvider;
import app.links.TimeProvider;
import app.media3.DocumentRepository;
import app.media3.MediaTransformer;

import di.internal.Preconditions;
import di.internal.Provider;

public abstract class SyncRepositoryProvider implements Provider {
  public static MediaTransformer provideSyncRepository(RepositoryFactory factory,
         Context context,
         ContentResolver resolver,
         DateTimeFormatProvider imageProcessor,
         TimeProvider timeSource,
         DocumentRepository contentProcessor) {
    // Arguments pass through in declaration order, and the factory result goes through
    // Preconditions.checkProvidesNotNull before the cast.
    return (MediaTransformer) Preconditions.checkProvidesNotNull(
        factory.createSyncRepository(context, resolver, imageProcessor, timeSource, contentProcessor));
  }
}
