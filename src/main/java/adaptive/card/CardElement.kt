/*
 * Models the elements of an adaptive card as an immutable tree of data classes under one sealed
 * parent, so that a `when` over `CardElement` can be checked for exhaustiveness. Container-like
 * kinds (Column, ColumnSet, Container, Table cells) hold further `CardElement` lists, and that is
 * how the nesting is built. Each subclass carries `isVisible` and `height` as its own constructor
 * fields, because the base declares only id, separator, spacing and alignment. Helper value types
 * such as Fact, Choice, Row and Cell are nested here but do not extend `CardElement`.
 */
package adaptive.card

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime

sealed class CardElement {
    /**
     * Null when the element has no id; each subclass supplies it through its constructor, so
     * nothing here checks that ids are unique across a card.
     */
    abstract val id: String?
    abstract val separator: Boolean
    abstract val spacing: CardSpacing
    /**
     * Only Column, Container, Image and TextBlock override this, so reading it on any other kind
     * returns null rather than a default alignment.
     */
    open val horizontalAlignment: HorizontalAlignment? = null

    data class ActionSet(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val actions: List<Action>,
    ) : CardElement()

    /**
     * `items` makes this recursive: a column can hold any element, including another ColumnSet.
     * `width` is nullable, unlike `height`.
     */
    data class Column(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val width: Width?,
        val verticalAlignment: VerticalAlignment?,
        override val horizontalAlignment: HorizontalAlignment?,
        val style: ContainerStyle,
        val selectAction: Action?,
        val backgroundImage: ACBackgroundImage?,
        val items: List<CardElement>,
        val borderRadius: Spacing?,
    ) : CardElement()

    /**
     * `columns` is typed `List<Column>`, so the type system lets only Column elements sit directly
     * in a column set, not arbitrary elements. Here `bleed` is a plain Boolean, while Container's
     * is nullable.
     */
    data class ColumnSet(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val minHeight: Height?,
        val style: ContainerStyle,
        val selectAction: Action?,
        val bleed: Boolean,
        val backgroundImage: ACBackgroundImage?,
        val columns: List<Column>,
    ) : CardElement()

    /**
     * Unlike ColumnSet, `bleed` is nullable here, so a caller can tell an unset flag from an
     * explicit false.
     */
    data class Container(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val backgroundImage: ACBackgroundImage?,
        val verticalAlignment: VerticalAlignment?,
        val rtl: Boolean,
        val style: ContainerStyle,
        val bleed: Boolean?,
        val minHeight: Height?,
        val selectAction: Action?,
        val items: List<CardElement>,
        override val horizontalAlignment: HorizontalAlignment?,
    ) : CardElement()

    /**
     * A plain title/value pair with no id, spacing or visibility, because it is not itself a
     * `CardElement`.
     */
    data class Fact(val title: String, val value: String)

    data class FactSet(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val facts: List<Fact>,
    ) : CardElement()

    data class Image(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val width: Width?,
        val selectAction: Action?,
        val url: String,
        val altText: String?,
        override val horizontalAlignment: HorizontalAlignment?,
        val style: ImageShape,
        val size: ImageSize?,
    ) : CardElement()

    /**
     * Each entry is a full Image element with its own id, visibility and selectAction, not just a
     * URL.
     */
    data class ImageSet(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val images: List<Image>,
    ) : CardElement()

    /**
     * `value` is a single optional string even when `isMultiSelect` is true; nothing in this class
     * checks that it matches a `Choice.value`.
     */
    data class InputChoiceSet(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val value: String?,
        val label: String?,
        val placeholder: String?,
        val isRequired: Boolean,
        val isMultiSelect: Boolean,
        val style: ViewMode?,
        val choices: List<Choice>,
    ) : CardElement() {
        // Nested value type, not a `CardElement`, so a choice cannot carry an id or a spacing.
        data class Choice(val title: String, val value: String)
    }

    /**
     * Bounds and value use kotlinx.datetime `LocalDate`, so no time zone is stored; nothing here
     * enforces min ≤ value ≤ max.
     */
    data class InputDate(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val isRequired: Boolean,
        val label: String?,
        val max: LocalDate?,
        val min: LocalDate?,
        val value: LocalDate?,
        val errorMessage: String?,
    ) : CardElement()

    /**
     * Values are `Int`, so fractional numbers cannot be held; min, max and value may each be null
     * independently.
     */
    data class InputNumber(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val value: Int?,
        val label: String?,
        val placeholder: String?,
        val max: Int?,
        val min: Int?,
        val isRequired: Boolean,
        val errorMessage: String?,
    ) : CardElement()

    /**
     * `regex` is kept as raw text and is not compiled or validated when the object is built.
     */
    data class InputText(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val value: String?,
        val label: String?,
        val placeholder: String?,
        val regex: String?,
        val errorMessage: String?,
        val maxLength: Int?,
        val isRequired: Boolean,
        val isMultiline: Boolean,
        val style: InputType,
    ) : CardElement()

    /**
     * Same shape as InputDate, but with kotlinx.datetime `LocalTime` bounds and value.
     */
    data class InputTime(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val isRequired: Boolean,
        val label: String?,
        val max: LocalTime?,
        val min: LocalTime?,
        val value: LocalTime?,
        val errorMessage: String?,
    ) : CardElement()

    /**
     * `value`, `valueOn` and `valueOff` are all non-null strings; the class does not require
     * `value` to equal one of the other two.
     */
    data class InputToggle(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val value: String,
        val label: String?,
        val title: String?,
        val valueOn: String,
        val valueOff: String,
        val isRequired: Boolean,
        val errorMessage: String?,
    ) : CardElement()

    /**
     * `columns` and `rows` are separate lists, and nothing here requires each row to have as many
     * cells as there are columns.
     */
    data class Table(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val columns: List<TableColumn>,
        val rows: List<Row>,
        val showGridLines: Boolean,
    ) : CardElement() {
        data class Row(val cells: List<Cell>)
        // `items` is a `CardElement` list, so a cell can nest any element, including another
        // Table.
        data class Cell(val items: List<CardElement>, val style: ContainerStyle, val selectAction: Action?)
    }

    /**
     * `maxLines` is a non-null `Int` with no range check in this class.
     */
    data class TextBlock(
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
        val color: TextColor,
        val isSubtle: Boolean,
        override val horizontalAlignment: HorizontalAlignment?,
        val wrap: Boolean,
        val style: HeaderStyle,
        val size: TextSize,
        val weight: TextWeight,
        val text: String,
        val maxLines: Int,
    ) : CardElement()

    /**
     * Keeps the raw `type` string alongside the common fields, so an unrecognised element still
     * has a place in the tree without any of its content.
     */
    data class Unknown(
        val type: String,
        override val id: String?,
        val isVisible: Boolean,
        override val separator: Boolean,
        override val spacing: CardSpacing,
        val height: Height,
    ) : CardElement()
}
