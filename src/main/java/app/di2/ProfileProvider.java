/*
 * Exposes the chat module's handler as a static provider: the ChatConnectionUseCase goes to
 * provideChatHandler, and the result is returned after a null check.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.ChatConnectionPort;

import app.state2.ChatConnectionUseCase;

public abstract class ProfileProvider implements Factory {
    /**
     * The module's chat handler, passed through Preconditions.checkNotNullFromProvides and cast to ChatConnectionPort.
     */
    public static ChatConnectionPort provideProfile(ChatModule chatManagerModule, ChatConnectionUseCase chatConnectionUseCase) {
        // A null from provideChatHandler throws NullPointerException here, so callers never
        // receive null.
        return Preconditions.checkNotNullFromProvides(chatManagerModule.provideChatHandler(chatConnectionUseCase));
    }
}
