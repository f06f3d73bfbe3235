/*
 * A marker type that groups the enrollment details screen's actions under Action.
 */
package app.enrollment.details

import app.store3.Action

interface EnrollmentDetailsAction : Action
