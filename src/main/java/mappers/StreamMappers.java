package mappers;

import app.content.model.PageSection;

import com.calvinor.android.http.model.ApiStream;

import functional.BatchOperation;

/**
 * Maps the streams of a fetched stream list to sections. A fetched stream holds only its ids, so
 * its section carries the stream id as its title, which the stream list reads back to ask for
 * the next page.
 */
public final class StreamMappers {

    private static final BatchOperation<ApiStream, PageSection> STREAM_MAPPER =
            stream -> PageSection.newBuilder().setTitle(stream.getId()).build();

    private StreamMappers() {
    }

    public static BatchOperation<ApiStream, PageSection> streamMapper() {
        return STREAM_MAPPER;
    }
}
