package mappers;

import android.database.Cursor;

import app.content.mapping.StreamConfigurationMapperKt;
import app.content.model.PageSection;

import com.calvinor.android.http.model.ApiStream;
import com.calvinor.android.http.model.ApiStreamConfiguration;

import functional.BatchOperation;

/**
 * Maps streams to sections. A section carries the stream configuration id as its title, which the
 * stream list reads back to ask for the next page; a fetched stream gives only that id here, while
 * a cached stream configuration row also gives the label, the number of contents to show and the
 * layout.
 */
public final class StreamMappers {

    private static final BatchOperation<ApiStream, PageSection> STREAM_MAPPER =
            stream -> PageSection.newBuilder().setTitle(stream.getConfiguration() == null ? null : stream.getConfiguration().getId()).build();

    private StreamMappers() {
    }

    public static BatchOperation<ApiStream, PageSection> streamMapper() {
        return STREAM_MAPPER;
    }

    /** The section of the stream configuration row the cursor stands on, without its contents. */
    public static PageSection fromCursor(Cursor cursor) {
        ApiStreamConfiguration configuration = StreamConfigurationMapperKt.readStreamConfiguration(cursor);
        PageSection.Builder builder = PageSection.newBuilder()
                .setTitle(configuration.getId())
                .setDecoration(configuration.getLabel());
        if (configuration.getContentLimit() != null) {
            builder.setPageSize(configuration.getContentLimit());
        }
        if (configuration.getViewMode() != null) {
            builder.setLayout(PageSection.Layout2.valueOf(configuration.getViewMode().name()));
        }
        return builder.build();
    }
}
