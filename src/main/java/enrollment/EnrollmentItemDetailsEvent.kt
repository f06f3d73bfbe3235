/*
 * Marker type of the actions taken by the enrollment item details' store.
 */
package enrollment

import app.store3.Action

interface EnrollmentItemDetailsEvent : Action
