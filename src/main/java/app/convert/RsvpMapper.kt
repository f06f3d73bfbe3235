/*
 * Translates registration states one to one between the content RegisterState and the stored
 * RegistrationStatus, in both directions.
 */
package app.convert

import app.content13.RegisterState
import storage.common.RegistrationStatus

// ---------------- RSVP ----------------

fun RegisterState.toOpRsvp(): RegistrationStatus =
    when (this) {
        // A new RegisterState fails to compile here until it is mapped, and the reverse function
        // needs the matching entry.
        RegisterState.GOING -> RegistrationStatus.GOING
        RegisterState.ATTEND -> RegistrationStatus.ATTEND
        RegisterState.NOT_GOING -> RegistrationStatus.NOT_GOING
        RegisterState.NOT_SURE -> RegistrationStatus.NOT_SURE
    }

fun RegistrationStatus.toZhRsvp(): RegisterState =
    when (this) {
        RegistrationStatus.GOING -> RegisterState.GOING
        RegistrationStatus.ATTEND -> RegisterState.ATTEND
        RegistrationStatus.NOT_GOING -> RegisterState.NOT_GOING
        RegistrationStatus.NOT_SURE -> RegisterState.NOT_SURE
    }
