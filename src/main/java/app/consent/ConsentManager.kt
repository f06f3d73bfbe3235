/*
 * Keeps one consent status and notifies registered callbacks when it changes. Registering,
 * clearing and setting share the manager's lock, while reads skip the lock and go through a
 * volatile field.
 */
package app.consent

import consent.ConsentCallback
import consent.ConsentStatus
import java.util.LinkedList

class ConsentManager(consent: ConsentStatus) : ConsentProvider {
    @Volatile
    private var consent: ConsentStatus = consent
    private val callbacks = LinkedList<ConsentCallback>()

    private fun notifyConsentChanged(oldConsent: ConsentStatus, newConsent: ConsentStatus) {
        for (callback in callbacks) {
            callback.onConsentChanged(oldConsent, newConsent)
        }
    }

    @Synchronized
    override fun addCallback(callback: ConsentCallback) {
        callbacks.add(callback)
    }

    @Synchronized
    override fun clearCallbacks() {
        callbacks.clear()
    }

    @Synchronized
    override fun setConsent(consent: ConsentStatus) {
        // The comparison is by reference, so setting the current status again fires no callback.
        // Callbacks run in insertion order while the lock is held.
        if (consent !== this.consent) {
            val oldConsent = this.consent
            this.consent = consent
            notifyConsentChanged(oldConsent, this.consent)
        }
    }

    override fun getConsent(): ConsentStatus = consent
}
