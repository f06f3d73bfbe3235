/*
 * Changes the like state of a content item optimistically. The new liked flag and likes count are
 * written to local storage first, and then the remote toggle runs. A success reports an empty
 * LikeContentResult. Any other outcome writes back the previous flag and count, then reports an
 * error message naming the content id.
 */
package app.content9;

import androidx.annotation.NonNull;

import app.content11.ContentStore;
import app.content2.ContentLocalDataSource;

public final class LikeContentTask extends usecase.UseCase {

    @NonNull
    private final ContentStore api;

    @NonNull
    private final ContentLocalDataSource storage;

    public LikeContentTask(@NonNull final ContentStore api,
                           @NonNull final ContentLocalDataSource storage,
                           @NonNull final LikeContentTaskArgs arguments) {
        super(arguments);
        this.api = api;
        this.storage = storage;

    }

    @Override
    protected void executeUseCase(@NonNull final usecase.Cancellable.RequestValues arguments) {
        // The cast assumes LikeContentTaskArgs; any other RequestValues type throws
        // ClassCastException.
        execute((LikeContentTaskArgs) arguments);
    }

    protected void execute(@NonNull final LikeContentTaskArgs arguments) {
        final String contentId = arguments.getContentId();
        final boolean isLiked = arguments.isLiked();
        final int position = arguments.getPosition();

        // position is taken as the likes count before the toggle: with position 4, liking gives 5
        // and unliking gives 3; the value is not clamped, so position 0 with an unlike gives -1.
        final int newLikesCount = isLiked ? position + 1 : position - 1;


        // Preemptively updating local db, before querying the api
        storage.updateContentState(contentId, isLiked, newLikesCount);


        // Any result that is not ToggleSuccess, including null, takes the rollback branch.
        final app.feed2.ToggleResult result = api.toggleLike(contentId, isLiked);
        if (result instanceof app.feed2.ToggleResult.ToggleSuccess) {
            notifySuccess(new LikeContentResult());
        } else {
            // Reset to old value in cache
            storage.updateContentState(contentId, !isLiked, position);

            final String error = "Impossible to like/unlike the content with id " + contentId;
            notifyError(error);
        }
    }

    public static final class LikeContentTaskArgs implements usecase.UseCase.RequestValues {

        private final String contentId;
        private final boolean liked;
        /**
         * The likes count before this toggle, also used as the value restored on rollback.
         */
        private final int position;

        public LikeContentTaskArgs(final String contentId, final boolean liked, final int position) {
            this.contentId = contentId;
            this.liked = liked;
            this.position = position;
        }

        public String getContentId() {
            return contentId;
        }

        public int getPosition() {
            return position;
        }

        public boolean isLiked() {
            return liked;
        }
    }

    /**
     * Carries no data; success alone tells the caller the remote toggle was accepted.
     */
    public static final class LikeContentResult implements usecase.BaseUseCase.ResponseValue {
    }
}
