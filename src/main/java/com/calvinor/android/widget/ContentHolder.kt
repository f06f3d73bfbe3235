package com.calvinor.android.widget

/**
 * A view holder of the stream list that shows the content of one section.
 */
interface ContentHolder
