/*
 * Provides an AttachmentUploader from AttachmentModule's file store method, built on a Context and
 * the SecuredMediaUploader type that the sibling repository factory produces; a null result
 * throws.
 */
package app.documentlist;

import android.content.Context;

import app.content8.AttachmentUploader;
import app.media3.SecuredMediaUploader;
import com.calvinor.android.features.attachment.AttachmentModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AttachmentSenderFactory implements Factory<AttachmentUploader> {

    public static AttachmentUploader create(AttachmentModule instance, Context context, SecuredMediaUploader mup) {
        return Preconditions.checkNotNullFromProvides(instance.provideFileStore(context, mup));
    }
}
