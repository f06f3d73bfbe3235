/*
 * Lists the three package-private states LOADING, REFUSED and VALIDATED.
 */
package com.calvinor.android.features.contentlegacy.ui.details.webinmobile;

enum ValidationState {
    LOADING,
    REFUSED,
    VALIDATED;

    ValidationState() {
    }
}
