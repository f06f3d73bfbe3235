/*
 * Implements the provider with no state: callbacks and consent writes are ignored, and consent
 * always reads as GRANTED.
 */
package app.consent

import consent.ConsentCallback
import consent.ConsentStatus

class NoOpConsentProvider : ConsentProvider {
    override fun addCallback(callback: ConsentCallback) {

    }

    override fun clearCallbacks() {

    }

    override fun setConsent(consent: ConsentStatus) {

    }

    override fun getConsent(): ConsentStatus = ConsentStatus.GRANTED
}
