package com.calvinor.android.widget

/**
 * Marks a view holder whose views load images; the dashboard's holders implement it and call no
 * member of it.
 */
interface ImageLoaderHolder
