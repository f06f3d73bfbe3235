package interaction

/**
 * What a tap on a [ClickableContainer] does: OnClick runs its callback.
 */
sealed class ClickBehavior {
    data class OnClick(val onClick: () -> Unit) : ClickBehavior()
}
