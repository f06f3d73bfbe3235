package com.calvinor.android.http.model.response

import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.request.FieldSet

/** The customer (organization) that a call asked for; CustomerResponseAdapter reads it. */
class ApiCustomerResponse(val customer: ApiCustomer) : ApiResponse() {

    companion object {
        @JvmField
        val FIELDS: FieldSet = ApiCustomer.FIELDS
    }
}
