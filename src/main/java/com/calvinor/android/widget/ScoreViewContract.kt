package com.calvinor.android.widget

/**
 * A view that shows one item of type [T] (the more screen's MoreFeatureItemView); its only implementer sets nothing
 * through it, so it declares no members.
 */
interface ScoreViewContract<T>
