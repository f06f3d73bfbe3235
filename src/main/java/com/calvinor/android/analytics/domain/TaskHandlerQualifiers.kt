package com.calvinor.android.analytics.domain

import javax.inject.Qualifier

/** The task handler that runs use cases which call the API. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApiThreadTaskHandler

/** The task handler that runs use cases which only touch the database. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DatabaseThreadTaskHandler
