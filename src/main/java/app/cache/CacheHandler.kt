package app.cache

import app.account2.OwnerUseCase
import app.caching.TopicRepository

/**
 * The cache handler that the component builds for the application, the screen bases and the cache
 * view model, over the owner use case and a topic repository of its own. No caller reads a member
 * of it yet.
 */
class CacheHandler(
    private val ownerUseCase: OwnerUseCase,
    private val topicRepository: TopicRepository,
)
