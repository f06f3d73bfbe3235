/*
 * Describes one sync request as a flat map of string attributes, built by of() and chained put and
 * set calls that each return the same instance. Typed values are stored as strings, with lists
 * encoded as JSON, and the getters parse them back on every read. Item type and sync kind sit in
 * the same map under reserved keys, which the comparator and the kind filters read back.
 */
package app.sync2

import androidx.collection.ArrayMap
import com.squareup.moshi.Types
import java.io.IOException
import java.util.Comparator
import app.db.fromJsonType
import app.db.toJsonType
import logging.Logger
import functional.ObjectPredicate

class SyncSpec private constructor(
	parameters: ItemType,
	private val attributes: MutableMap<String, String?> = ArrayMap()
) {
	companion object {
		/**
		 * Sorts ascending by priority: USER (0) against CUSTOMER (1) gives 0 - 1 = -1, so USER
		 * comes first; a null type throws, because type is forced with !!.
		 */
		val PRIORITY_ORDER = Comparator<SyncSpec> {
			first, second -> first.type!!.priority - second.type!!.priority
		}

		@JvmStatic
		fun of(type: ItemType): SyncSpec {
			return SyncSpec(type)
		}

		private val MAP_TYPE = Types.newParameterizedType(
			MutableMap::class.java, String::class.java, String::class.java)
		private val LIST_TYPE = Types.newParameterizedType(
			MutableList::class.java, String::class.java)
	}

	/**
	 * Every spec starts with its item type's wire name under "key:type", which the type getter
	 * later maps back to the enum.
	 */
	init {
		attributes.put("key:type", parameters.wireNameOf())
	}

	/**
	 * A null value is still stored as a null entry, so the key stays present but reads back as
	 * null.
	 */
	fun putBoolean(key: String, value: Boolean?): SyncSpec {
		attributes.put(key, value?.toString())
		return this
	}

	fun putInteger(key: String, value: Int?): SyncSpec {
		attributes.put(key, value?.toString())
		return this
	}

	fun putList(key: String, list: List<*>?): SyncSpec {
		attributes.put(key, list?.toJsonType(LIST_TYPE))
		return this
	}

	fun putString(key: String, value: String?): SyncSpec {
		attributes.put(key, value)
		return this
	}

	/**
	 * Yields true only for "true" in any letter case; any other stored text yields false.
	 */
	fun getBoolean(key: String?): Boolean? {
		return attributes[key]?.toBoolean()
	}

	/**
	 * Throws NumberFormatException if the stored text is not a decimal integer.
	 */
	fun getInteger(key: String): Int? {
		return attributes[key]?.toInt()
	}

	/**
	 * A missing key yields null, while stored text that fails JSON parsing is logged and rethrown
	 * as IllegalStateException.
	 */
	fun getList(key: String?): List<*>? {
		return attributes[key]?.let {
			try {
				return@getList fromJsonType<List<*>>(it, LIST_TYPE)
			} catch (exception: IOException) {
				Logger.error(exception)
				throw IllegalStateException("Failed to deserialize SyncSpec")
			}
		}
	}

	fun getString(key: String): String? {
		return attributes[key]
	}

	val kind: SyncKind?
		get() = SyncKind.fromValue(attributes["key:kind"])

	fun setKind(kind: SyncKind): SyncSpec {
		attributes.put("key:kind", kind.toValue())
		return this
	}

	val type: ItemType?
		get() = ItemType.fromWireName(attributes["key:type"])

	enum class ItemType(val priority: Int, private val wireName: String) {
		CATEGORY_LIST(16, "category_list"),
		COMMENTS(6, "comments"),
		COMMUNITY_DETAILS(7, "community_details"),
		CONTENT_DETAILS(5, "content_details"),
		CONTENT_LIST(12, "content_list"),
		CONTENT_QUERY(14, "content_query"),
		CUSTOMER(1, "customer"),
		DOCUMENT_LIST(19, "document_list"),
		INSTANCES(2, "instances"),
		POST_DETAILS(10, "post_details"),
		SEARCH_USER(21, "search_user"),
		STREAM_CONTENT_LIST(4, "stream_content_list"),
		STREAM_LIST(3, "stream_list"),
		USER(0, "user"),
		USER_LIST(11, "user_list"),
		USER_PROFILE(20, "user_profile"),

		/** Widgets **/
		WIDGET_FILE_LIST(13, "widget_file_list"),
		WIDGET_IMAGE_GALLERY(15, "widget_image_gallery"),
		WIDGET_VIDEO(17, "widget_video"),
		WIDGET_IFRAME(18, "widget_iframe"),
		WIDGET_MANDATORY_READ(22, "widget_mandatory_read"),
		WIDGET_PLAY(23, "widget_play");

		fun wireNameOf(): String {
			return wireName
		}

		companion object {
			/**
			 * Null yields null, but a non-null name that matches no entry throws
			 * NoSuchElementException from first.
			 */
			fun fromWireName(value: String?): ItemType? {
				return value?.let {
					ItemType.values().first { it.wireName == value }
				}
			}
		}
	}

	enum class SyncKind(private val value: String) {
		NONE("none"),
		DOWNLOAD("download"),
		DOWNLOAD_EXTRA("download_extra"),
		UPLOAD("upload");

		fun toValue(): String {
			return value
		}

		companion object {
			/**
			 * Follows the same lookup rule as fromWireName: null gives null, and an unknown value
			 * throws.
			 */
			fun fromValue(value: String?): SyncKind? {
				return value?.let {
					SyncKind.values().first { it.value == value }
				}
			}

			/**
			 * Each filter compares the stored kind, so a spec on which setKind was never called
			 * matches none of them.
			 */
			val downloadExtraFilter = object : ObjectPredicate<SyncSpec> {
				override fun test(syncSpec: SyncSpec): Boolean {
					return syncSpec.kind == DOWNLOAD_EXTRA
				}
			}

			val downloadFilter = object : ObjectPredicate<SyncSpec> {
				override fun test(syncSpec: SyncSpec): Boolean {
					return syncSpec.kind == DOWNLOAD
				}
			}

			val uploadFilter = object : ObjectPredicate<SyncSpec> {
				override fun test(syncSpec: SyncSpec): Boolean {
					return syncSpec.kind == UPLOAD
				}
			}
		}
	}

	override fun toString(): String {
		return "SyncSpec{" + attributes + "}"
	}
}
