package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import collections.AnnotationSets
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes RedirectFenviTia, which needs both url and connectorId as non-null
 * strings.
 */
public class PixelPerfectJsDataRedirect_RedirectFenviTiaJsonAdapter(moshi: Moshi) :
        JsonAdapter<PixelPerfectJsDataRedirect.RedirectFenviTia>() {
  /**
   * The option indexes 0 and 1 map to url and connectorId in the when below; reordering either
   * side swaps the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "connectorId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      AnnotationSets.emptySet(), "url")

  public override
      fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectFenviTia {
    var _reader:JsonReader = reader
    var url_tmp:String? = null
    var connectorId_tmp:String? = null
    _reader.b()
    while(_reader.p()) {
      when(_reader.E(options)) {
        0 -> {
          url_tmp = stringAdapter.fromJson(_reader)
          if(url_tmp == null)
          {
              throw JsonErrors.unexpectedNull("url", "url", _reader)
          }
        }
        1 -> {
          connectorId_tmp = stringAdapter.fromJson(_reader)
          if(connectorId_tmp == null)
          {
              // A JSON null connectorId is rejected here, while an absent one is rejected later as
              // a missing property.
              throw JsonErrors.unexpectedNull("connectorId", "connectorId", _reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.J()
          // Unknown names are skipped together with their values, so extra keys never reach the
          // result.
          _reader.L()
        }
      }
    }
    _reader.n()
    var _result:PixelPerfectJsDataRedirect.RedirectFenviTia =
        PixelPerfectJsDataRedirect.RedirectFenviTia(
        url = url_tmp ?: throw JsonErrors.missingProperty("url", "url", _reader),
        connectorId = connectorId_tmp ?: throw JsonErrors.missingProperty("connectorId", "connectorId", _reader)
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PixelPerfectJsDataRedirect.RedirectFenviTia?): Unit {
    if(`value` == null)
    {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    var _writer:JsonWriter = writer
    var _value:PixelPerfectJsDataRedirect.RedirectFenviTia? = `value`
    _writer.m()
    _writer.u("url")
    stringAdapter.toJson(_writer, _value.url)
    _writer.u("connectorId")
    stringAdapter.toJson(_writer, _value.connectorId)
    // Both fields are always written, in the same order they are read.
    _writer.q()
  }

  public override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectFenviTia")
      append(')')
  }
}
