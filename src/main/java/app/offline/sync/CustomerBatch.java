/*
 * Writes a single customer from an ApiCustomerResponse. createBatch casts the response and calls
 * buildCustomerBatch, which reads every stored customer id. It then emits an insert when the
 * customer's identifier is unknown or an update when it is known, and the inherited applyResponse
 * applies the result.
 */
package app.offline.sync;

import android.content.ContentResolver;
import android.database.Cursor;

import com.calvinor.android.http.model.ApiCustomer;
import com.calvinor.android.http.model.response.ApiCustomerResponse;
import com.calvinor.android.http.model.response.ApiResponse;

import app.db.CursorChecks;
import app.db.CursorReader2;

import functional.ObjectPredicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.mapping.ContentOperations;

import stream.FluentStream;
import stream.StreamCollectors;

import contract.CustomerUris;

/**
 * Creates batches for the specific case of the Customer table
 */
public final class CustomerBatch extends BatchWriter {

    public CustomerBatch(ContentResolver resolver) {
        super(resolver);
    }

    private List queryCustomerIds() {
        try (Cursor cursor = getResolver()
                    .query(CustomerUris.CONTENT_URI, CustomerIdColumns.customerIdColumns, null, null, null)) {

            if (!CursorChecks.hasRows(cursor)) {
                return Collections.emptyList();
            }

            // Column index looked up by name from the projection defined in CustomerIdColumns.
            int columnIndex = cursor.getColumnIndex("customer_id");
            return CursorReader2.of(cursor).readStrings(columnIndex);

        }
    }

    private List getCustomer(ApiCustomerResponse response) {
        // Wraps the one customer in a list so the insert and update passes can share the stream
        // code; the list always holds one element, even a null customer.
        return Collections.singletonList(response.getCustomer());
    }

    @Override
    protected List createBatch(ApiResponse response) {
        return buildCustomerBatch((ApiCustomerResponse) response);
    }

    protected List buildCustomerBatch(ApiCustomerResponse response) {
        List batch = new ArrayList();
        // Reads every customer id in the table without a selection; an empty table leaves the list
        // empty, so the customer is inserted.
        List customerIds = queryCustomerIds();
        List<ApiCustomer> customers = getCustomer(response);

        final ObjectPredicate<ApiCustomer> isExisting = new ObjectPredicate<ApiCustomer>() {
            @Override
            public boolean test(ApiCustomer argument) {
                return customerIds.contains(argument.getIdentifier());
            }
        };

        // The two filters are complementary, so the batch holds one operation: an insert if the
        // customer is new, an update if it is known.
        batch.addAll(FluentStream.of(customers).filter(isExisting.negate()).map(ContentOperations.customerInsert).collect(StreamCollectors.<Object>toList()));
        batch.addAll(FluentStream.of(customers).filter(isExisting).map(ContentOperations.customerUpdate).collect(StreamCollectors.<Object>toList()));

        return batch;
    }

    private interface CustomerIdColumns {
        String[] customerIdColumns = new String[]{"customer_id"};
    }
}
