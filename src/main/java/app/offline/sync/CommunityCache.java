/*
 * Turns a community response into one provider operation for the community it carries. The
 * operation is an insert when the community's identifier is not among the stored content ids,
 * otherwise an update. createBatch casts the generic response and delegates to
 * buildCommunityBatch, which queries the stored ids and splits a one-element list with a predicate
 * and its negation.
 */
package app.offline.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.content.mapping.ContentOperations;
import app.db.CursorChecks;
import app.db.CursorReader2;

import com.calvinor.android.http.model.ApiCommunity;
import com.calvinor.android.http.model.response.ApiResponse;
import com.calvinor.android.http.model.response.CommunityResponse;

import contract.ContentItemUris;

import functional.ObjectPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stream.FluentStream;
import stream.StreamCollectors;

public final class CommunityCache extends BatchWriter
{
    public CommunityCache(final ContentResolver contentResolver) {
        super(contentResolver);
    }
    
    /**
     * Wraps the single community in a list so the same filter-and-map pattern as the list caches
     * applies; the list always has one element.
     */
    private List<ApiCommunity> wrapCommunityId(final CommunityResponse communityResponse) {
        return Collections.singletonList(communityResponse.getCommunity());
    }
    
    private List<String> queryContentIds() {
        final ContentResolver contentResolver = this.getResolver();
        final Uri contents = ContentItemUris.CONTENT_URI;
        final String[] contentIds = ContentColumns.contentIds;
        final Cursor cursor = contentResolver.query(contents, contentIds, null, null, null);
        try {
            if(!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }
            final int columnIndex = cursor.getColumnIndex("content_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);
        }

        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }
    
    @Override
    protected List<ContentProviderOperation> createBatch(final ApiResponse communityResponse) {
        return this.buildCommunityBatch((CommunityResponse) communityResponse);
    }
    
    protected List<ContentProviderOperation> buildCommunityBatch(final CommunityResponse communityResponse) {
        final List<ContentProviderOperation> result = new ArrayList<ContentProviderOperation>();
        // Communities are looked up among content item rows, so a stored community is recognised
        // by a matching content_id.
        final List<String> queryContentIds = this.queryContentIds();
        final List<ApiCommunity> community = this.wrapCommunityId(communityResponse);
        final ObjectPredicate<ApiCommunity> viewId = new ObjectPredicate<ApiCommunity>() {
            @Override
            public boolean test(final ApiCommunity apiCommunity) {
                return queryContentIds.contains(apiCommunity.getIdentifier());
            }
        };
        // Example: if the community's identifier is stored, this adds nothing and the next line
        // adds one update; otherwise this line adds the only operation.
        result.addAll(FluentStream.of(community).filter(viewId.negate()).map(ContentOperations.communityInsert).collect(StreamCollectors.toList()));
        result.addAll(FluentStream.of(community).filter(viewId).map(ContentOperations.communityUpdate).collect(StreamCollectors.toList()));
        return result;
    }
    
    private interface ContentColumns
    {
        public static final String[] contentIds = { "content_id" };
    }
}
