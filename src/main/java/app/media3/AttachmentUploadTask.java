/*
 * Produces a copy of a file document in which each file has been passed through the uploader's
 * mapMedia, and reports that copy through notifySuccess. The task is built with its params, and
 * execute forwards them to processAttachments. That method copies the document into a builder,
 * adds each mapped file and gathers a per-language name from the mapped files. Nothing in this
 * class calls notifyError, so every run that returns reports success.
 */
package app.media3;

import android.text.TextUtils;

import app.documents3.DocumentFile;
import app.documents3.LocalizedDocument;
import app.feed2.LocalizedString;
import usecase.UseCase;

/**
 * Runs every file of a {@link LocalizedDocument.FileDocument} through the {@link MediaUploader}
 * and sets the document name from the file names.
 */
public final class AttachmentUploadTask extends UseCase<AttachmentUploadTask.AttachmentParams, AttachmentUploadTask.AttachmentResult> {
    /**
     * Maps each file, and its output, not the input file, is what goes into the document and
     * supplies the name.
     */
    private final MediaUploader uploader;
    public AttachmentUploadTask(MediaUploader uploader,
                                AttachmentParams params) {
        super(params);
        this.uploader = uploader;
    }

    /**
     * The request is the task's AttachmentParams.
     */
    @Override
    protected void execute(AttachmentParams requestValues) {
        processAttachments(requestValues);
    }

    /**
     * An empty file map still succeeds, with the name built from a builder that received no
     * entries.
     */
    protected void processAttachments(AttachmentParams requestValues) {
        LocalizedDocument.FileDocument document = requestValues.getDocument();
        LocalizedDocument.FileDocument.Builder builder = document.toBuilder();
        final LocalizedString.LocalizedStringBuilder nameBuilder = LocalizedString.builder();
        for (DocumentFile file : document.getDocumentFiles().values()) {
            // Reassigning the loop variable means the name below is read from the mapped file, so
            // a name the uploader sets or clears is the one used.
            file = uploader.mapMedia(file);
            builder.addDocumentFile(file);
            final String name = file.getName();
            // TextUtils.isEmpty is true for null or zero-length text, so such files add no name
            // entry for their language.
            if (!TextUtils.isEmpty(name)) {
                nameBuilder.put(file.getLang(), name);
            }
        }
        // the document name is made of the non-empty file names, per language
        builder.setName(nameBuilder.build());
        // Built only after the loop, so the result holds every mapped file and the complete name.
        notifySuccess(new AttachmentResult(builder.build()));
    }

    public static final class AttachmentParams implements UseCase.RequestValues {
        private final LocalizedDocument.FileDocument document;
        public AttachmentParams(LocalizedDocument.FileDocument document) {
            this.document = document;
        }
        public LocalizedDocument.FileDocument getDocument() {
            return document;
        }
    }

    public static final class AttachmentResult implements UseCase.ResponseValue {
        private final LocalizedDocument.FileDocument document;
        public AttachmentResult(LocalizedDocument.FileDocument document) {
            this.document = document;
        }
        public LocalizedDocument.FileDocument getDocument() {
            return document;
        }
    }
}
