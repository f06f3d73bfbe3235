/*
 * Declares a single notification kind for an event registration response.
 */
package com.calvinor.android.features.notification.model;

public enum EventRegistrationResponseType {
    EVENT_REGISTRATION_RESPONSE,
 }
