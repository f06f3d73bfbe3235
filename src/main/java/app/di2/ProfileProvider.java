package app.di2;

import app.account2.ChatConnectionPort;

import app.state2.ChatConnectionUseCase;

public abstract class ProfileProvider implements hu0.d_2 {
    /**
     * The module's chat handler, passed through c_2.c and cast to ChatConnectionPort.
     */
    public static ChatConnectionPort provideProfile(ChatModule chatManagerModule, ChatConnectionUseCase chatConnectionUseCase) {
        return (ChatConnectionPort) hu0.c_2.c(chatManagerModule.provideChatHandler(chatConnectionUseCase));
    }
}
