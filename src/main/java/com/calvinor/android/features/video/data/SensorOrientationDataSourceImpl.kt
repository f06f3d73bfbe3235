/*
 * Exposes the sensor's orientation readings as a Flow. The listener writes each reading into one
 * shared MutableStateFlow. Each call to detectOrientation returns a cold flow that, on collection,
 * enables the listener, registers a key and relays the shared state. When that flow completes, it
 * removes its key and disables the listener once no keys remain.
 */
package com.calvinor.android.features.video.data

import android.content.Context
import android.hardware.SensorManager
import android.view.OrientationEventListener
import android.view.Surface
import androidx.annotation.Keep
import app.helpers.DispatcherProvider
import app.helpers.Dispatchers
import app.player2.OrientationDetector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

@Keep
class SensorOrientationDataSourceImpl(
    private val dispatchers: DispatcherProvider = Dispatchers,
    private val context: Context
) : OrientationDetector {

    /**
     * All collectors share this state, and its initial value reaches a new collector before the
     * first sensor callback.
     */
    private val internalOrientation = MutableStateFlow(Surface.ROTATION_0)
    // Context hash codes of active collectors; the listener is disabled once none remain
    private val listenerState = mutableListOf<Int>()
    private val orientationListener: OrientationEventListener = object : OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
        override fun onOrientationChanged(orientation: Int) {
            internalOrientation.value = orientation
        }
    }

    override fun canDetectOrientation(): Boolean = orientationListener.canDetectOrientation()

    override suspend fun detectOrientation(): Flow<Int> {
        // Taken when detectOrientation is called, so the key comes from the calling coroutine's
        // context, not from the one that later collects.
        val stateKey = coroutineContext.hashCode()
        // Enabled when the flow is collected, so the listener runs only while a collector is
        // active.
        return flow {
            synchronized(listenerState) {
                orientationListener.enable()
                listenerState += stateKey
            }
            internalOrientation.collect { orientation -> emit(orientation) }
        }
            .distinctUntilChanged()
            .onCompletion {
                // Runs on normal end, cancellation or error. The list's -= removes one occurrence,
                // so a key registered twice needs two completions before the listener is disabled.
                synchronized(listenerState) {
                    listenerState -= stateKey
                    if (listenerState.isEmpty()) orientationListener.disable()
                }
            }
            .flowOn(dispatchers.io())
    }
}
