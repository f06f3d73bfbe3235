package com.calvinor.android.http.model

/** The generic document a search result carries; no caller reads its fields yet. */
class ApiGenericDocument

/** The highlighted excerpt a search result carries; no caller reads its fields yet. */
class ApiSnippet
