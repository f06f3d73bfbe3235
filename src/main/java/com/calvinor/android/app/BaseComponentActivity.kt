package com.calvinor.android.app

import androidx.activity.ComponentActivity

/**
 * Base of the app's Compose activities (their Hilt_ bases extend it).
 */
abstract class BaseComponentActivity : ComponentActivity()
