package app.di2;

import app.account2.OwnerUseCase;

import app.messaging.ChatManager;

import app.state2.ScreenDependencies;

public abstract class DashboardProvider implements hu0.d_2 {
    /**
     * Wraps the module's chat service in c_2.c, then casts it to ChatManager.
     */
    public static ChatManager provideDashboard(ChatModule chatManagerModule, ScreenDependencies screenDependencies, OwnerUseCase ownerUseCase) {
        return (ChatManager) hu0.c_2.c(chatManagerModule.provideChatService(screenDependencies, ownerUseCase));
    }
}
