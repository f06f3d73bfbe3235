/*
 * Models card actions as a sealed hierarchy, so a when over Action is exhaustive and every variant
 * supplies title, style and mode for uniform handling. Variants differ only in their payload;
 * Unknown keeps an unrecognised type string and fills the shared fields with fixed values.
 */
package adaptive.card

sealed class Action {
    abstract val title: String
    abstract val style: ActionStyle
    abstract val mode: ActionMode2

    /**
     * Execute is the only variant with defaults for id (null) and enabled (true), so it can be
     * built from title, style, mode, verb, data and inputs alone.
     */
    data class Execute(
        val id: String? = null,
        override val title: String,
        val enabled: Boolean = true,
        override val style: ActionStyle,
        override val mode: ActionMode2,
        val verb: String?,
        val data: Map<String, String?>,
        val associatedInputs: AssociatedInputs
    ) : Action()

    data class OpenUrl(
        val id: String?,
        override val title: String,
        val enabled: Boolean,
        override val style: ActionStyle,
        override val mode: ActionMode2,
        val url: String,
        val connectorId: String?
    ) : Action()

    data class Submit(
        val id: String?,
        override val title: String,
        val enabled: Boolean,
        override val style: ActionStyle,
        override val mode: ActionMode2,
        val data: Map<String, String?>,
        val associatedInputs: AssociatedInputs
    ) : Action()

    data class ShowCard(
        val id: String?,
        override val title: String,
        val enabled: Boolean,
        override val style: ActionStyle,
        override val mode: ActionMode2,
        val card: PrinoMex
    ) : Action()

    data class ToggleVisibility(
        val id: String?,
        override val title: String,
        val enabled: Boolean,
        override val style: ActionStyle,
        override val mode: ActionMode2,
        val targetElements: List<TargetElement>
    ) : Action() {
        /**
         * Pairs an element id with the visibility change to apply to it.
         */
        data class TargetElement(
            val elementId: String,
            val isVisible: Visibility
        )

        enum class Visibility {
            SHOW,
            HIDE,
            TOGGLE
        }
    }

    // Only the type takes part in equality; the title mirrors the type.
    data class Unknown(
        val type: String
    ) : Action() {
        override val title: String = type
        /**
         * Fixed values here mean an unrecognised action still has every shared field set.
         */
        override val style: ActionStyle = ActionStyle.Default
        override val mode: ActionMode2 = ActionMode2.Primary
    }

}
