/*
 * Stand-in for Stream's Firebase push device generator (see ../PushDeviceGenerator.kt).
 */
package io.getstream.android.push.firebase

import io.getstream.android.push.PushDeviceGenerator

class FirebasePushDeviceGenerator(override val providerName: String? = null) : PushDeviceGenerator
