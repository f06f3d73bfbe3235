/*
 * Static provider that gets a MediaUploader from RepositoryFactory.createContentRepository, which
 * builds a LocalDocumentMapper over the given ContentResolver and DocumentRepository, then passes
 * it through Preconditions.checkProvidesNotNull.
 */
package app.content11;

import android.content.ContentResolver;

import app.media3.DocumentRepository;
import app.media3.MediaUploader;

import di.internal.Preconditions;
import di.internal.Provider;

public abstract class ContentRepositoryProvider implements Provider {
  public static MediaUploader provideContentRepository(RepositoryFactory factory,
         ContentResolver contentProvider,
         DocumentRepository contentProcessor) {
    return (MediaUploader) Preconditions.checkProvidesNotNull(
        factory.createContentRepository(contentProvider, contentProcessor));
  }
}
