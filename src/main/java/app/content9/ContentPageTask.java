/*
 * Fetches the next page of stream contents for a page token previously handed out by the store. An
 * error result is reported first and ends the call. A success maps each API item through
 * ContentMappers.contentMapper. The response cursor is passed on as the next token only when the
 * response says more pages exist. The caller uses a null next token as the signal that paging has
 * ended.
 */
package app.content9;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.content11.ContentStore;
import app.helpers.CollectionUtils;

import com.calvinor.android.http.model.response.ApiContentListResponse;

import java.util.Collections;
import java.util.List;

import mappers.ContentMappers;
import stream.FluentStream;
import stream.StreamCollectors;

public final class ContentPageTask extends usecase.UseCase {

    private final ContentStore api;

    public ContentPageTask(@NonNull final ContentStore api,
                           @NonNull final ContentPageTaskArgs arguments) {
        super(arguments);
        this.api = api;
    }

    @Override
    protected void executeUseCase(@NonNull final usecase.Cancellable.RequestValues arguments) {
        execute((ContentPageTaskArgs) arguments);
    }

    protected void execute(@NonNull final ContentPageTaskArgs arguments) {
        final String token = arguments.getPageToken();

        final app.feed2.ContentListResult result = api.fetchStreamContents(token);

        // Checking the error case first with an early return keeps the success branch free of
        // error handling; a result of another type falls through both checks with no callback.
        if (result instanceof app.feed2.ContentListResult.ContentListError) {
            notifyError(((app.feed2.ContentListResult.ContentListError) result).getError());
            return;
        }

        if (result instanceof app.feed2.ContentListResult.ContentListSuccess) {

            final ApiContentListResponse response = ((app.feed2.ContentListResult.ContentListSuccess) result).getResponse();

            final List contents = response.getItems();
            // CollectionUtils.isEmpty covers both a null and an empty item list, which yields an
            // empty list rather than null.
            final List pageSectionList = CollectionUtils.isEmpty(contents)
                    ? Collections.emptyList()
                    : (List) FluentStream.of(contents)
                    .map(ContentMappers.contentMapper())
                    .collect(StreamCollectors.toList());

            final Boolean hasMore = response.getHasMore();
            // Only a hasMore equal to Boolean.TRUE keeps the cursor; for example hasMore false
            // with cursor "c2" gives a null token, and a null hasMore does the same.
            final String tokenToPass = hasMore == Boolean.TRUE ? response.getCursor() : null;

            notifySuccess(new ContentPageResult(
                    pageSectionList, tokenToPass));
        }
    }

    public static final class ContentPageTaskArgs implements usecase.UseCase.RequestValues {

        @NonNull
        private final String pageToken;

        public ContentPageTaskArgs(@NonNull final String pageToken) {
            this.pageToken = pageToken;
        }

        @NonNull
        private String getPageToken() {
            return pageToken;
        }

    }

    /**
     * Success value of this task: the mapped items, never null, and a token that is null on the
     * last page.
     */
    public static final class ContentPageResult implements usecase.BaseUseCase.ResponseValue {

        @NonNull
        private final List items;

        @Nullable
        private final String nextToken;

        public ContentPageResult(@NonNull final List items,
                                 @Nullable final String nextToken) {
            this.items = items;
            this.nextToken = nextToken;
        }

        @NonNull
        public List getItems() {
            return items;
        }

        @Nullable
        public String getNextToken() {
            return nextToken;
        }
    }
}
