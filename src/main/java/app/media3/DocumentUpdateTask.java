/*
 * Follows the same flow as AttachmentUploadTask, but maps files through a MediaTransformer and
 * leaves the document name alone. execute hands the params to processParams, which copies the
 * document into a builder, adds each mapped file and reports the built copy through notifySuccess.
 */
package app.media3;

import app.documents3.DocumentFile;
import app.documents3.LocalizedDocument;
import usecase.UseCase;

/**
 * Runs every file of a {@link LocalizedDocument.FileDocument} through the {@link MediaTransformer}.
 */
public final class DocumentUpdateTask extends UseCase<DocumentUpdateTask.DocumentParams, DocumentUpdateTask.DocumentResult> {
    /**
     * Only mapMedia is used here; uploadMedia is never called by this task.
     */
    private final MediaTransformer mapper;
    public DocumentUpdateTask(MediaTransformer mapper,
                              DocumentParams params) {
        super(params);
        this.mapper = mapper;
    }

    /**
     * The request is the task's DocumentParams.
     */
    @Override
    protected void execute(DocumentParams requestValues) {
        processParams(requestValues);
    }

    protected void processParams(DocumentParams requestValues) {
        LocalizedDocument.FileDocument document = requestValues.getDocument();
        LocalizedDocument.FileDocument.Builder builder = document.toBuilder();
        for (DocumentFile file : document.getDocumentFiles().values()) {
            // The name is not set here, so it stays whatever toBuilder carried over, even if the
            // mapper changes file names.
            builder.addDocumentFile(mapper.mapMedia(file));
        }
        // Always reported as success, including when the document has no files.
        notifySuccess(new DocumentResult(builder.build()));
    }

    public static final class DocumentParams implements UseCase.RequestValues {
        private final LocalizedDocument.FileDocument document;
        public DocumentParams(LocalizedDocument.FileDocument document) {
            this.document = document;
        }
        public LocalizedDocument.FileDocument getDocument() {
            return document;
        }
    }

    public static final class DocumentResult implements UseCase.ResponseValue {
        private final LocalizedDocument.FileDocument document;
        public DocumentResult(LocalizedDocument.FileDocument document) {
            this.document = document;
        }
        public LocalizedDocument.FileDocument getDocument() {
            return document;
        }
    }
}
