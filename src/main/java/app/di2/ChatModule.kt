/*
 * Hilt bindings in the singleton component for two chat-facing interfaces. ChatService resolves to
 * a PushDeviceManager built from the owner use case and ScreenDependencies. ChatConnectionPort
 * resolves to a ChatConnector wrapping ChatConnectionUseCase. Neither binding is scoped, so each
 * injection builds a new object.
 */
package app.di2

import app.account.ChatConnector
import app.account2.ChatConnectionPort
import app.account2.OwnerUseCase
import app.notification.PushDeviceManager
import app.state2.ChatConnectionUseCase
import app.state2.ScreenDependencies
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import notification.usecase.ChatService

@Module
@InstallIn(SingletonComponent::class)
class ChatModule {
    @Provides
    fun provideChatService(
        chatServiceProvider: ScreenDependencies,
        ownerUseCase: OwnerUseCase,
    ): ChatService {
        // Arguments go in with ownerUseCase first, the reverse of this method's parameter order.
        return PushDeviceManager(
            ownerUseCase,
            chatServiceProvider
        )
    }
    @Provides
    fun provideChatHandler(
        chatConnectionUseCase: ChatConnectionUseCase
    ): ChatConnectionPort {
        return ChatConnector(
            chatConnectionUseCase
        )
    }
}
