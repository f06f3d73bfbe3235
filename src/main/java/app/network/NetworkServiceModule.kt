package app.network

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt module of the network service bindings; the application component holds it and calls no provider on it.
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkServiceModule
