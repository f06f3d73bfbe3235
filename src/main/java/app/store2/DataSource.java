/*
 * Holds MobileConfiguration data: load accepts a list through a Kotlin Continuation, getCache
 * returns one value, getStore exposes a Flow, and reset takes no arguments.
 */
package app.store2;

import app.mobileconfig2.MobileConfiguration;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface DataSource {

    Object load(List<MobileConfiguration> keys, Continuation<? super Unit> continuation);

    MobileConfiguration getCache();

    Flow<MobileConfiguration> getStore();

    void reset();
}
