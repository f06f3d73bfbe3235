/*
 * Provides the SecuredMediaUploader from AttachmentModule's remote data source method, combining a
 * dispatcher provider, both API clients (ApiClient2 and ApiService), a ContentResolver and a
 * LogManager. The static create method is the only member; it keeps no state and adds nothing
 * beyond the null check.
 */
package app.documentlist;

import android.content.ContentResolver;

import app.api.ApiClient2;
import app.api.ApiService;
import app.error2.LogManager;
import app.helpers.DispatcherProvider;
import app.media3.SecuredMediaUploader;
import com.calvinor.android.features.attachment.AttachmentModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AttachmentRepositoryFactory implements Factory<SecuredMediaUploader> {

    /**
     * Forwards the dispatcher, clients, resolver and log manager to the module in order; a null
     * uploader throws.
     */
    public static SecuredMediaUploader create(AttachmentModule instance, DispatcherProvider dispatcher, ApiClient2 api, ApiService upload, ContentResolver contentResolver, LogManager logManager) {
        return Preconditions.checkNotNullFromProvides(instance.provideRemoteDataSource(dispatcher, api, upload, contentResolver, logManager));
    }
}
