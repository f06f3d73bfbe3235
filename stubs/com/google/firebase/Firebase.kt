// Stand-in: Firebase is not served here. The entry point that the Firebase extensions hang on.
package com.google.firebase

object Firebase
