/*
 * Wraps a SQLDelight Transacter.Transaction as a TransactionScope and adds no behavior.
 */
package app.query

import com.squareup.sqldelight.Transacter

internal class DriverTransaction(
    private val transaction: Transacter.Transaction
) : TransactionScope
