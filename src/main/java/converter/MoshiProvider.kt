@file:OptIn(ExperimentalStdlibApi::class)

package converter

import com.squareup.moshi.Moshi
import com.squareup.moshi.t_2
import io.getstream.chat.android.client.parser2.adapters.DateAdapter
import metadata.MetadataJsonAdapterFactory
import java.util.Date
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Holds the central Moshi instance used by various JsonConverter classes.
 */
internal val moshi: Moshi = Moshi.Builder()
    .add(typeOf<Date>().javaType, DateAdapter())
    .add(MetadataJsonAdapterFactory())
    .add(t_2.c.a())
    .build()
