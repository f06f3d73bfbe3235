package app.store2;

import app.mobileconfig2.MobileConfiguration;

import e81.h_2;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Source of mobile configuration, with a suspending load and an in-memory cache.
 */
public interface DataSource {

    /**
     * Suspends via the continuation; the return value follows the Kotlin coroutine convention.
     */
    Object load(List keys, Continuation continuation);

    MobileConfiguration getCache();

    h_2 getStore();

    void reset();
}
