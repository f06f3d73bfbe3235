/*
 * Declares four Kotlin suspend operations in their Java form. Each takes a Continuation as its
 * last argument and returns Object, which is either the result or the suspension marker. The
 * results arrive as LoginResult, ExtensionsResult, OperationResult and UserProfileResult, in the
 * order the methods are declared.
 */
package app.auth.result;

import app.error.RequestContext;
import app.model.enums.FieldIdDto;
import app.model.enums.UserExtension;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface StreamRepository {
    Object loadItems(FieldIdDto fieldIdDto, Continuation<? super LoginResult> continuation);

    Object searchItems(RequestContext requestContext, String text, String otherText, List<UserExtension> items, Continuation<? super ExtensionsResult> continuation);

    Object loadSection(FieldIdDto fieldIdDto, Continuation<? super OperationResult> continuation);

    Object refreshSection(RequestContext requestContext, FieldIdDto fieldIdDto, Continuation<? super UserProfileResult> continuation);
}
