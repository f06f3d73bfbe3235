package com.calvinor.android.widget

/**
 * The state that a [StatefulButton] is set to; the button takes it only to compare it with the one before.
 */
interface StatefulButtonState
