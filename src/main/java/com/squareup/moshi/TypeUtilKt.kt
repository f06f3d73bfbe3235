/*
 * A shortcut that returns the raw Class behind any reflective Type.
 */
package com.squareup.moshi

import java.lang.reflect.Type

internal fun Type.rawClass(): Class<*> = Types.getRawType(this)
