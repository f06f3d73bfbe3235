package com.calvinor.android.content

/**
 * The highlight helper that MoreFeatureItemView takes; the view ignores what it is given and calls none of its members.
 */
class HighlightHelper
