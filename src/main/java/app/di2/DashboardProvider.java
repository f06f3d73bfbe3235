package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OwnerUseCase;

import app.messaging.ChatManager;

import app.state2.ScreenDependencies;

public abstract class DashboardProvider implements Factory {
    /**
     * Wraps the module's chat service in Preconditions.checkNotNullFromProvides, then casts it to ChatManager.
     */
    public static ChatManager provideDashboard(ChatModule chatManagerModule, ScreenDependencies screenDependencies, OwnerUseCase ownerUseCase) {
        return (ChatManager) Preconditions.checkNotNullFromProvides(chatManagerModule.provideChatService(screenDependencies, ownerUseCase));
    }
}
