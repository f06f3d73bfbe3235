package com.calvinor.android.features.webpages.pixelperfect.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import collections.AnnotationSets
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * Reads and writes RedirectDirectory, in which url, id and title are all required strings.
 */
public class PixelPerfectJsDataRedirect_RedirectDirectoryJsonAdapter(moshi: Moshi) :
        JsonAdapter<PixelPerfectJsDataRedirect.RedirectDirectory>() {
  /**
   * Index 2 maps to title; the when branches depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "id", "title")

  /**
   * One string adapter serves all three fields, since none of them are nullable.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      AnnotationSets.emptySet(), "url")

  public override fun fromJson(reader: JsonReader): PixelPerfectJsDataRedirect.RedirectDirectory {
    var _reader:JsonReader = reader
    var url_tmp:String? = null
    var id_tmp:String? = null
    var title_tmp:String? = null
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
          id_tmp = stringAdapter.fromJson(_reader)
          if(id_tmp == null)
          {
              throw JsonErrors.unexpectedNull("id", "id", _reader)
          }
        }
        2 -> {
          title_tmp = stringAdapter.fromJson(_reader)
          if(title_tmp == null)
          {
              // title gets the same null rule as url and id, so a JSON null title fails right
              // away.
              throw JsonErrors.unexpectedNull("title", "title", _reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.J()
          // Unknown keys are skipped name and value together, so they never upset the count of
          // fields read.
          _reader.L()
        }
      }
    }
    _reader.n()
    var _result:PixelPerfectJsDataRedirect.RedirectDirectory =
        PixelPerfectJsDataRedirect.RedirectDirectory(
        url = url_tmp ?: throw JsonErrors.missingProperty("url", "url", _reader),
        id = id_tmp ?: throw JsonErrors.missingProperty("id", "id", _reader),
        title = title_tmp ?: throw JsonErrors.missingProperty("title", "title", _reader)
    )
    return _result
  }

  public override fun toJson(writer: JsonWriter,
      `value`: PixelPerfectJsDataRedirect.RedirectDirectory?): Unit {
    if(`value` == null)
    {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    var _writer:JsonWriter = writer
    var _value:PixelPerfectJsDataRedirect.RedirectDirectory? = `value`
    _writer.m()
    _writer.u("url")
    stringAdapter.toJson(_writer, _value.url)
    _writer.u("id")
    stringAdapter.toJson(_writer, _value.id)
    _writer.u("title")
    stringAdapter.toJson(_writer, _value.title)
    // The writer always emits all three keys, in read order.
    _writer.q()
  }

  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("PixelPerfectJsDataRedirect.RedirectDirectory")
      append(')')
  }
}
