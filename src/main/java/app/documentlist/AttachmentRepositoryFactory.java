package app.documentlist;

import android.content.ContentResolver;

import app.api.ApiClient2;
import app.api.UploadClient;
import app.error2.LogManager;
import app.helpers.DispatcherProvider;
import app.media3.SecuredMediaUploader;
import com.calvinor.android.features.attachment.AttachmentComponent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AttachmentRepositoryFactory implements Factory<SecuredMediaUploader> {

    /**
     * Forwards the dispatcher, clients, resolver and log manager to the component in order; a null
     * uploader throws.
     */
    public static SecuredMediaUploader create(AttachmentComponent instance, DispatcherProvider dispatcher, ApiClient2 api, UploadClient upload, ContentResolver contentResolver, LogManager logManager) {
        return Preconditions.checkNotNullFromProvides(instance.createSecuredMediaUploader(dispatcher, api, upload, contentResolver, logManager));
    }
}
