/*
 * Fetches a list of content for a stream from the remote store, using language, query, page size,
 * tag and filter arguments. Each API item is mapped through ContentMappers.contentMapper. The
 * mapped items and the response cursor are reported together as a ContentListResponseValue. A
 * ContentListError result is passed to notifyError. A result of any other type triggers no
 * callback at all.
 */
package app.content9;

import androidx.annotation.NonNull;

import app.content11.ContentStore;

import com.calvinor.android.http.model.response.ApiContentListResponse;

import java.util.Collections;
import java.util.List;

import mappers.ContentMappers;
import stream.FluentStream;
import stream.StreamCollectors;

public final class ContentListTask extends usecase.UseCase {

    private final ContentStore api;

    public ContentListTask(@NonNull final ContentStore api,
                           @NonNull final ContentListTaskArgs arguments) {
        super(arguments);
        this.api = api;
    }

    @Override
    protected void executeUseCase(@NonNull final usecase.Cancellable.RequestValues arguments) {
        execute((ContentListTaskArgs) arguments);
    }

    protected void execute(@NonNull final ContentListTaskArgs arguments) {
        // Tags are passed before filters here, while the Args constructor takes filters before
        // tags; execute reads the fields by name, so only the order fetchContentList declares
        // matters.
        final app.feed2.ContentListResult result = api.fetchContentList(
                arguments.streamId,
                arguments.language,
                arguments.query,
                arguments.pageSize,
                arguments.tags,
                arguments.filters
        );

        if (result instanceof app.feed2.ContentListResult.ContentListSuccess) {
            final ApiContentListResponse response = ((app.feed2.ContentListResult.ContentListSuccess) result).getResponse();

            final List contents = response.getItems();
            // The cursor is forwarded as returned, even when no further page exists;
            // ContentPageTask and StreamListTask instead null it unless hasMore is TRUE.
            final String token = response.getCursor();

            // A null item list becomes an empty list, so the success value never carries null
            // items.
            final List pageSectionList = contents != null
                    ? (List) FluentStream.of(contents)
                    .map(ContentMappers.contentMapper())
                    .collect(StreamCollectors.toList())
                    : Collections.emptyList();

            notifySuccess(new ContentListResponseValue(
                    pageSectionList, token));
        } else if (result instanceof app.feed2.ContentListResult.ContentListError) {
            notifyError(((app.feed2.ContentListResult.ContentListError) result).getError());
        }
    }

    public static final class ContentListTaskArgs implements usecase.UseCase.RequestValues {

        private final String streamId;
        private final String language;
        private final String query;
        /**
         * Passed to the store unchanged; the task does no range check on it.
         */
        private final int pageSize;
        private final List<String> filters;
        private final List<String> tags;

        public ContentListTaskArgs(final String streamId,
                                   final String language,
                                   final String query,
                                   final int pageSize,
                                   final List<String> filters,
                                   final List<String> tags) {
            this.streamId = streamId;
            this.language = language;
            this.query = query;
            this.pageSize = pageSize;
            this.filters = filters;
            this.tags = tags;
        }
    }
}
