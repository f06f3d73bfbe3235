/*
 * Store holding a FormState, built on StateStore from a given initial state.
 */
package app.feed2

class FormStateStore(initialState: FormState) : StateStore<FormState>(initialState)
