package app.documentlist;

import android.content.ContentResolver;
import android.content.Context;

import app.account2.OwnerUseCase;
import app.api.ApiClient2;
import app.api.ApiService;
import app.helpers.LanguageProvider;
import app.media3.DocumentRepository;
import app.media3.TextTransform;
import com.calvinor.android.features.attachment.AttachmentModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import sync.requests.RequestEventListener;

public abstract class MediaUploadFactory implements Factory<DocumentRepository> {

    /**
     * Forwards eight dependencies to the AttachmentModule in the declared order. A null
     * DocumentRepository returned from the module throws at provision time.
     */
    public static DocumentRepository create(AttachmentModule instance, OwnerUseCase ownerUseCase, ApiClient2 api, ApiService upload, ContentResolver cr, Context context, LanguageProvider languageProvider, TextTransform tf, RequestEventListener callback) {
        return Preconditions.checkNotNullFromProvides(instance.provideMediaUseCase(ownerUseCase, api, upload, cr, context, languageProvider, tf, callback));
    }
}
