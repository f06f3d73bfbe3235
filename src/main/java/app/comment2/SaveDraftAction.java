/*
 * Passes a draft text and a publish flag to the comment store's setFlag, then reports success with
 * an empty result. The factory builds the action, and a task handler drives it through
 * executeUseCase.
 */
package app.comment2;

import app.comment.store.LocalDataStore;

import usecase.Cancellable;
import usecase.UseCase;

public final class SaveDraftAction extends UseCase {

    private final LocalDataStore commentDao;

    public SaveDraftAction(LocalDataStore commentDao, SaveDraftParams requestValues) {
        super(requestValues);
        this.commentDao = commentDao;
    }

    @Override
    protected void executeUseCase(Cancellable.RequestValues requestValues) {
        saveDraft((SaveDraftParams) requestValues);
    }

    /**
     * Success is reported unconditionally once setFlag returns; this method has no error path.
     */
    protected void saveDraft(SaveDraftParams request) {
        commentDao.setFlag(request.getDraftText(), request.isPublish());
        notifySuccess(new SaveDraftResult());
    }

    public static final class SaveDraftParams implements UseCase.RequestValues {

        private final String draftText;
        private final boolean publish;

        public SaveDraftParams(String draftText, boolean publish) {
            this.draftText = draftText;
            this.publish = publish;
        }

        public String getDraftText() {
            return draftText;
        }

        public boolean isPublish() {
            return publish;
        }
    }

    /**
     * Empty: the callback learns only that setFlag completed.
     */
    public static final class SaveDraftResult implements Cancellable.ResponseValue {
        public SaveDraftResult() {
        }
    }

}
