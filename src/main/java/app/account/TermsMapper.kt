/*
 * Maps the API terms payload to TermsAndConditions field for field; as a member extension it is
 * reached through with(TermsMapper).
 */
package app.account

import app.auth.TermsAndConditions
import com.calvinor.android.http.model.ApiTermsAndConditions

internal object TermsMapper {
    fun ApiTermsAndConditions.toTermsAndConditions(): TermsAndConditions =
            TermsAndConditions(
                    organizationId = organizationId,
                    description = description,
                    redirectUrl = redirectUrl
            )
}
