package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import collections.AnnotationSets
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes RedirectArticle as a JSON object with two required string fields, url and id.
 */
public class PixelPerfectJsDataRedirect_RedirectArticleJsonAdapter(moshi: Moshi) :
        JsonAdapter<PixelPerfectJsDataRedirect.RedirectArticle>() {
  /**
   * The position of each name here is the index the reader returns, so the when branches below
   * must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      AnnotationSets.emptySet(), "url")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectArticle {
    var _reader:JsonReader = reader
    var url_tmp:String? = null
    var id_tmp:String? = null
    // Every field starts as null so that a key missing from the object can be told apart from one
    // that was read.
    _reader.b()
    while(_reader.p()) {
      when(_reader.E(options)) {
        0 -> {
          url_tmp = stringAdapter.fromJson(_reader)
          if(url_tmp == null)
          {
              // An explicit JSON null for url fails here rather than being treated as absent.
              throw JsonErrors.unexpectedNull("url", "url", _reader)
          }
        }
        1 -> {
          id_tmp = stringAdapter.fromJson(_reader)
          if(id_tmp == null)
          {
              throw JsonErrors.unexpectedNull("id", "id", _reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.J()
          // Both the unknown name and its value are consumed, so extra keys from the page are
          // ignored instead of breaking the parse.
          _reader.L()
        }
      }
    }
    _reader.n()
    var _result:PixelPerfectJsDataRedirect.RedirectArticle = PixelPerfectJsDataRedirect.RedirectArticle(
        url = url_tmp ?: throw JsonErrors.missingProperty("url", "url", _reader),
        id = id_tmp ?: throw JsonErrors.missingProperty("id", "id", _reader)
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PixelPerfectJsDataRedirect.RedirectArticle?): Unit {
    if(`value` == null)
    {
        // This adapter never writes a JSON null; nullable callers need the wrapped adapter.
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    var _writer:JsonWriter = writer
    var _value:PixelPerfectJsDataRedirect.RedirectArticle? = `value`
    _writer.m()
    _writer.u("url")
    stringAdapter.toJson(_writer, _value.url)
    _writer.u("id")
    stringAdapter.toJson(_writer, _value.id)
    _writer.q()
  }

  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectArticle")
      append(')')
  }
}
