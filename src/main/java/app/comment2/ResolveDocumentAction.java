/*
 * Asks the comment store's observeTable for the state of one document, passing the draft flag, and
 * turns that state into a callback. OperationError becomes notifyError with its message,
 * OperationIdle becomes success with an empty result, and any other state produces no callback.
 */
package app.comment2;

import app.comment.store.LocalDataStore;
import app.feed2.OperationState;

import usecase.Cancellable;
import usecase.UseCase;

public final class ResolveDocumentAction extends UseCase {

    private final LocalDataStore commentDao;

    public ResolveDocumentAction(LocalDataStore commentDao, ResolveDocumentParams requestValues) {
        super(requestValues);
        this.commentDao = commentDao;
    }

    @Override
    protected void executeUseCase(Cancellable.RequestValues requestValues) {
        resolveDocument((ResolveDocumentParams) requestValues);
    }

    /**
     * A state that is neither an error nor idle ends this method silently, so a caller waiting on
     * the callback gets nothing in that case.
     */
    protected void resolveDocument(ResolveDocumentParams request) {
        OperationState liveTable = commentDao.observeTable(request.getDocumentId(), request.isDraft());
        if (liveTable instanceof OperationState.OperationError) {
            notifyError(((OperationState.OperationError) liveTable).getErrorMsg());
        } else if (liveTable instanceof OperationState.OperationIdle) {
            notifySuccess(new ResolveDocumentResult());
        }
    }

    public static final class ResolveDocumentParams implements UseCase.RequestValues {
        private final String documentId;
        private final boolean draft;

        public ResolveDocumentParams(String documentId, boolean draft) {
            this.documentId = documentId;
            this.draft = draft;
        }

        public String getDocumentId() {
            return documentId;
        }

        public boolean isDraft() {
            return draft;
        }
    }

    /**
     * Carries no data; reaching success is the only information it gives.
     */
    public static final class ResolveDocumentResult implements Cancellable.ResponseValue {
        public ResolveDocumentResult() {
        }
    }

}
