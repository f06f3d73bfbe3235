/*
 * Stand-in for Stream's push device generators (io.getstream.android.push, v6 names), which no
 * registry serves here. There is no push service in this build: a generator only names its provider.
 */
package io.getstream.android.push

interface PushDeviceGenerator {
    val providerName: String?
}
