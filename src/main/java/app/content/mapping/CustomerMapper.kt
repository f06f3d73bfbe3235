/*
 * Flattens an ApiCustomer into ContentValues under customer_ columns. Plain fields are written
 * directly, id lists go through putStringItems, and nested objects and lists are stored as JSON
 * strings.
 */
package app.content.mapping

import android.content.ContentValues
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.ApiMobileCustomization
import com.calvinor.android.http.model.ApiSocialNetworkCapability
import com.calvinor.android.http.model.ApiSocialNetworkSetting
import app.db.putStringItems
import app.db.toJsonClass as toJsonCalvinor
import app.db.toJsonType
import com.squareup.moshi.Types

fun ApiCustomer.customerToValues(): ContentValues {
    val customer = this
    return ContentValues().apply {
        put("customer_id", customer.identifier)
        put("customer_default_instance_id", customer.defaultInstanceId)
        // Null entries are dropped from the features before they are serialized with the model's
        // list type, and a null features list stores null.
        put(
            "customer_features",
            customer.features
                ?.filterNotNull()
                ?.toJsonType(ApiCustomer.Feature.FEATURE_LIST_TYPE)
        )
        // The mobile customization is stored as one JSON string, or as null when absent.
        put(
            "customer_mobile_customization",
            customer.mobileCustomization
                ?.toJsonCalvinor(ApiMobileCustomization::class.java)
        )
        putStringItems(
            "customer_mobile_instance_ids",
            customer.mobileInstanceIds,
        )
        putStringItems(
            "customer_mobile_search_instance_ids",
            customer.mobileSearchInstanceIds,
        )
        put(
            "customer_name",
            customer.name
        )
        put(
            "customer_slug",
            customer.slug
        )
        // Both social network lists are serialized with a Moshi parameterized List type built from
        // their element class, since the List class alone does not give Moshi the element type.
        put(
            "customer_social_network_capabilities",
            customer.socialNetworkCapabilities
                .toJsonType(
                    Types.newParameterizedType(
                        List::class.java,
                        ApiSocialNetworkCapability::class.java
                    )
                )
        )
        put(
            "customer_social_network_settings",
            customer.socialNetworkSettings
                .toJsonType(
                    Types.newParameterizedType(
                        List::class.java,
                        ApiSocialNetworkSetting::class.java
                    )
                )
        )
    }
}
