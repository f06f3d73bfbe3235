package app.auth.otp

import app.store3.Action

/** An action of the one-time-code (magic link) sign-in screen: what the user does and what the request answers. */
interface OtpAction : Action
