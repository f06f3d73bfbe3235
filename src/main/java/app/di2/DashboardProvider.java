package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.account2.OwnerUseCase;

import notification.usecase.ChatService;

import app.state2.ScreenDependencies;

public abstract class DashboardProvider implements Factory {
    /**
     * Wraps the module's chat service in Preconditions.checkNotNullFromProvides, then casts it to the ChatService it is.
     */
    public static ChatService provideDashboard(ChatModule chatManagerModule, ScreenDependencies screenDependencies, OwnerUseCase ownerUseCase) {
        return Preconditions.checkNotNullFromProvides(chatManagerModule.provideChatService(screenDependencies, ownerUseCase));
    }
}
