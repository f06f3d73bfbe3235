/*
 * Exposes six concrete chat classes under the interface types that other code depends on. Each
 * method returns its argument unchanged, only widened to the declared return type, so no object is
 * created or wrapped here.
 */
package app.chat.di

import app.chat.user.ChatNotificationChannelManager
import app.chat.user.ChatRepositoryImpl
import app.chat.user.ChatServiceImpl
import app.chat.user.IgnoredChannels
import app.chat.user.ProfileImageUrlBuilder
import app.chat.user.UserProfileRemoteDataSource
import app.state2.Normalizer2
import app.state2.PreferenceStore
import app.state2.ScreenDependencies
import app.state2.SessionFactory
import app.state2.Toggleable
import app.state2.UserScreen

/**
 * Holds no state, so its methods can be called in any order and any number of times. The caller
 * must already have built each argument, and the same instance it passes in is the one its
 * consumers receive.
 */
class ChatModule {

    fun provideChatNotificationManager(chatNotificationManager: ChatNotificationChannelManager): Toggleable {
        return chatNotificationManager
    }

    fun provideChatServiceProvider(chatServiceProvider: ChatRepositoryImpl): ScreenDependencies {
        return chatServiceProvider
    }

    fun provideChatUserImageUrlBuilder(chatUserImageUrlBuilder: ProfileImageUrlBuilder): Normalizer2 {
        return chatUserImageUrlBuilder
    }

    fun provideChatConnectionManager(chatConnectionManager: IgnoredChannels): PreferenceStore {
        return chatConnectionManager
    }

    fun provideChatParamRemoteDataSource(chatParamRemoteDataSourceImpl: UserProfileRemoteDataSource): SessionFactory {
        return chatParamRemoteDataSourceImpl
    }

    fun provideChatRemoteDataSource(chatRemoteDataSourceImpl: ChatServiceImpl): UserScreen {
        return chatRemoteDataSourceImpl
    }
}
