/*
 * Builds an icon for a chat User as a suspending call.
 */
package icon;

import io.getstream.chat.android.models.User;

import kotlin.coroutines.Continuation;

public interface IconBuilder {
    Object buildIcon(User user, Continuation continuation);
}
