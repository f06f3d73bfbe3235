/*
 * Searches users through a UserListSyncer and reports the mapped users with the response's paging
 * cursor. loadUsers unpacks query, region, sort key, groups, page size, tags and locale from the
 * request, then calls syncUserFeed. On a Success result it converts each API user with a converter
 * built from the UserNameFormatter. On an Error result it forwards the error to onError. The flow
 * is the same as UserFilterLoader's, except for the extra region and the different sync call.
 */
package app.content9;

import com.calvinor.android.http.model.response.ApiUserListResponse;
import java.util.Collections;
import java.util.List;
import app.feed2.UserListResult;
import app.result3.UserNameFormatter;
import app.content.mapping3.ApiUserMapperKt;
import stream.FluentStream;
import stream.StreamCollectors;
import sync.requests.UserListSyncer;
import usecase.BaseUseCase;
import usecase.UseCase;

public final class UserSearchLoader extends UseCase {

    private final UserNameFormatter mapper;
    private final UserListSyncer client;

    public UserSearchLoader(UserListSyncer client, UserNameFormatter mapper, UserSearchRequest request) {
        super(request);
        this.mapper = mapper;
        this.client = client;
    }

    @Override
    protected void executeUseCase(usecase.Cancellable.RequestValues rawRequest) {
        UserSearchRequest request = (UserSearchRequest) rawRequest;
        loadUsers(request);
    }

    protected void loadUsers(UserSearchRequest request) {

        // Each value is read through the request's package-level static accessors before the call;
        // the locale becomes the final language argument.
        final String query = UserSearchRequest.getQuery(request);
        final String region = UserSearchRequest.getRegion(request);
        final String sortKey = UserSearchRequest.getSortKey(request);
        final List groups = UserSearchRequest.getGroups(request);
        final int pageSize = UserSearchRequest.getPageSize(request);
        final List tags = UserSearchRequest.getTags(request);
        final String language = UserSearchRequest.getLocale(request);

        // syncUserFeed takes groups before page size and a region second, unlike syncUserList;
        // swapping the order would pass values to the wrong parameters.
        UserListResult result = client.syncUserFeed(query, region, sortKey, groups, pageSize, tags, language);
        // Only Success and Error are handled; any other result type leaves the use case without a
        // callback.
        if (result instanceof UserListResult.Success) {

            UserListResult.Success success = (UserListResult.Success) result;
            ApiUserListResponse response = success.getResponse();
            List users = response.getUserList();
            String cursor = response.getCursor();

            List userList;
            // A null user list becomes an empty list, so the success value always carries a list
            // even when the response had none.
            if (users != null) {
                userList = (List) FluentStream.of(users)
                        .map(ApiUserMapperKt.userConverter(mapper))
                        .collect(StreamCollectors.toList());
            } else {
                userList = Collections.emptyList();
            }

            // The response cursor is passed on as received, together with the converted users.
            onSuccess(new UserListResponseValue(cursor, userList));

        } else if (result instanceof UserListResult.Error) {

            UserListResult.Error error = (UserListResult.Error) result;
            onError(error.getError());
        }
    }

    /**
     * Holds the search parameters as given; the groups and tags lists are stored by reference, not
     * copied.
     */
    public static final class UserSearchRequest implements UseCase.RequestValues {

        private final String query;
        private final String sortKey;
        private final List groups;
        private final int pageSize;
        private final List tags;
        private final String locale;
        private final String region;

        /**
         * The constructor order is query, sortKey, groups, pageSize, tags, locale, region, which
         * is not the order loadUsers passes them to syncUserFeed.
         */
        public UserSearchRequest(final String query, final String sortKey, final List groups, final int pageSize, final List tags, final String locale, final String region) {
            this.query = query;
            this.sortKey = sortKey;
            this.groups = groups;
            this.pageSize = pageSize;
            this.tags = tags;
            this.locale = locale;
            this.region = region;
        }

        static String getQuery(UserSearchRequest request) {
            return request.query;
        }

        static String getSortKey(UserSearchRequest request) {
            return request.sortKey;
        }

        static int getPageSize(UserSearchRequest request) {
            return request.pageSize;
        }

        static List getTags(UserSearchRequest request) {
            return request.tags;
        }

        static List getGroups(UserSearchRequest request) {
            return request.groups;
        }

        static String getLocale(UserSearchRequest request) {
            return request.locale;
        }

        /**
         * Region is the only field this request adds beyond those in UserFilterRequest.
         */
        static String getRegion(UserSearchRequest request) {
            return request.region;
        }
    }
}
