/*
 * Extension helpers on Firebase that return the default FirebaseApp instance and, through it, that
 * app's options.
 */
package app.firebase2

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

fun Firebase.getFirebaseApp(): FirebaseApp {
    return FirebaseApp.getInstance()
}

fun Firebase.getFirebaseOptions(): FirebaseOptions {
    return Firebase.getFirebaseApp().options
}
