/*
 * Persists a mark flag and an optional note flag for one content item through a ContentStore, as a
 * use case. The base class receives the request in the constructor; executeUseCase casts it back
 * to ContentActionRequest and hands it to applyAction, which writes it and then reports an empty
 * ContentActionResult through onSuccess.
 */
package app.content9;

import app.content11.ContentStore;
import usecase.BaseUseCase;
import usecase.UseCase;

public final class ContentActionLoader extends UseCase {

    private final ContentStore source;

    public ContentActionLoader(ContentStore source, ContentActionRequest request) {
        super(request);
        this.source = source;
    }

    @Override
    protected void executeUseCase(BaseUseCase.RequestValues rawRequest) {
        ContentActionRequest request = (ContentActionRequest) rawRequest;
        applyAction(request);
    }

    protected void applyAction(ContentActionRequest request) {
        // onSuccess is reached only after saveAction returns normally; if the store throws, no
        // success result is sent.
        source.saveAction(request.getContentId(), request.isMarked(), request.getNote());
        onSuccess(new ContentActionResult());
    }

    public static final class ContentActionResult implements BaseUseCase.ResponseValue {
    }

    public static final class ContentActionRequest implements UseCase.Parameters {

        private final String contentId;
        private final boolean marked;
        /**
         * Boxed, unlike marked, so it may be null; it is passed to saveAction unchanged.
         */
        private final Boolean note;

        public ContentActionRequest(String contentId, boolean marked, Boolean note) {
            this.contentId = contentId;
            this.marked = marked;
            this.note = note;
        }

        public String getContentId() {
            return contentId;
        }

        public Boolean getNote() {
            return note;
        }

        public boolean isMarked() {
            return marked;
        }
    }
}
