package app.auth.result;

import app.error.RequestContext;
import app.model.enums.FieldIdDto;

import kotlin.coroutines.Continuation;

import java.util.List;

/**
 * Repository for stream items and sections; all methods suspend through the continuation.
 */
public interface StreamRepository {
    Object loadItems(FieldIdDto fieldIdDto, Continuation continuation);

    /**
     * Searches with a request context, two text values and a list of items.
     */
    Object searchItems(RequestContext requestContext, String text, String otherText, List items, Continuation continuation);

    Object loadSection(FieldIdDto fieldIdDto, Continuation continuation);

    Object refreshSection(RequestContext requestContext, FieldIdDto fieldIdDto, Continuation continuation);
}
