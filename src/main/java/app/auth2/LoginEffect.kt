package app.auth2

/** What the sign-in screen hands its view model: the store's login actions among them. */
interface LoginEffect
