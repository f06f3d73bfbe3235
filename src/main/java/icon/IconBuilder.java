package icon;

import io.getstream.chat.android.models.User;

import async.Resumable;

public interface IconBuilder {
    /**
     * Suspending style: the result may arrive through the continuation instead.
     */
    Object buildIcon(User user, Resumable continuation);
}
