/*
 * Converts a parsed JSON element tree into the card UI model, with one branch per element kind in
 * a single `when` over ElementJsonModel. Every branch fills the shared fields (id, visibility,
 * separator, spacing, height) with the same defaults, then maps kind-specific fields through small
 * mapper objects and substitutes defaults for absent values. Container, Column, ColumnSet and
 * ImageSet call toComponent again on their children, so a tree is converted depth-first in one
 * pass. Some branches return null instead of an element when a required value is missing or a list
 * ends up empty, and parents drop those results through mapNotNull.
 */
package app.model.mapper

import adaptive.card.CardElement
import adaptive.card.ColumnWidth
import adaptive.card.Color
import adaptive.card.ContainerStyle
import adaptive.card.FontSize
import adaptive.card.FontType
import adaptive.card.FontWeight
import adaptive.card.Height
import adaptive.card.ImageShape
import adaptive.card.InputTextStyle
import adaptive.card.Spacing
import gartelor.action.ElementJsonModel
import gartelor.parseInstant
import gartelor.parseLocalDateTime
import image.ImageSizeMapper

/**
 * The `when` below is used as the return value and has no else branch, so every subtype of
 * ElementJsonModel needs a branch here, and adding a subtype means adding one. A null result means
 * "skip this element", never an error. Only the Image, FactSet, InputChoiceSet and ActionSet
 * branches can produce it.
 */
fun ElementJsonModel.toComponent(): CardElement? {
    // Binding `this` to `element` lets each `is` branch smart-cast and read the subtype's fields
    // without explicit casts.
    return when (val element = this) {
        is ElementJsonModel.TextBlockJson -> {
            // A text block is always produced, even with no text, in which case it gets an empty
            // string. Wrapping is on unless the JSON sets it to false. An absent maxLines becomes
            // 0, and an absent horizontal alignment stays null rather than taking a default.
            CardElement.TextBlock(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                color = element.color?.let(ColorMapper::toColor) ?: Color.Default,
                isSubtle = element.isSubtle ?: false,
                fontType = element.fontType?.let(HeadingStyleMapper::mapHeadingStyle) ?: FontType.Default,
                fontSize = element.size?.let(SizeMapper::mapSize) ?: FontSize.Default,
                fontWeight = element.weight?.let(FontWeightMapper::mapFontWeight) ?: FontWeight.Default,
                horizontalAlignment = element.horizontalAlignment?.let(AlignmentMapper::mapAlignment),
                wrap = element.wrap ?: true,
                text = element.text ?: "",
                maxLines = element.maxLines ?: 0
            )
        }

        is ElementJsonModel.ImageJson -> {
            // An image without a url yields null, so a Container, Column or ImageSet holding it
            // simply loses that entry. Width, size, alt text and select action stay null when
            // absent, while the shape falls back to ImageShape.Default.
            element.url?.let { url ->
                CardElement.Image(
                    id = element.id,
                    isVisible = element.isVisible ?: true,
                    isSeparator = element.isSeparator ?: false,
                    spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                    height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                    imageWidth = element.width?.let(WidthMapper::mapWidth),
                    selectAction = element.selectAction?.let(ComponentMapper::toUiComponent),
                    url = url,
                    altText = element.altText,
                    horizontalAlignment = element.horizontalAlignment?.let(AlignmentMapper::mapAlignment),
                    style = element.style?.let(AuthorTypeMapper::mapAuthorType) ?: ImageShape.Default,
                    size = element.size?.let(ImageSizeMapper::toImageSize)
                )
            }
        }

        is ElementJsonModel.ContainerJson -> {
            // minHeight is accepted only as digits directly followed by "px". For example, "120px"
            // gives Height.Pixels(120), while "120", "12.5px" and "auto" give null. A digit run
            // too large for Int, such as "99999999999px", still matches the regex and makes toInt
            // throw NumberFormatException. Children that map to null are removed from items, and
            // an unrecognised child kind stays in as an Unknown element.
            CardElement.Container(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                backgroundImage = element.backgroundImage?.let(ImageMapper::toImage),
                verticalAlignment = element.verticalAlignment?.let(VerticalAlignmentMapper::mapVerticalAlignment),
                rtl = element.rtl ?: false,
                style = element.style?.let(TextStyleMapper::toTextStyle) ?: ContainerStyle.Default,
                bleed = element.bleed ?: false,
                minHeight = element.minHeight?.let { if (it.matches(Regex("[0-9]+px"))) Height.Pixels(it.substringBefore("px").toInt()) else null },
                selectAction = element.selectAction?.let(ComponentMapper::toUiComponent),
                items = element.items?.mapNotNull { it.toComponent() } ?: emptyList(),
                horizontalAlignment = element.horizontalAlignment?.let(AlignmentMapper::mapAlignment)
            )
        }

        is ElementJsonModel.FactSetJson -> {
            // The fact set is discarded (null) when facts is absent or every entry maps to null
            // through PairMapper, so an empty fact set never reaches the UI.
            CardElement.FactSet(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                facts = element.facts?.mapNotNull { PairMapper.mapPair(it) } ?: emptyList()
            ).takeIf { it.facts.isNotEmpty() }
        }

        is ElementJsonModel.ColumnJson -> {
            // borderRadius removes every "px" before parsing, so unlike minHeight it also accepts
            // bare numbers. For example, "8px" and "8" both give Spacing(8), while "8.5px", "" and
            // "auto" give null. Items are converted recursively exactly as in Container.
            CardElement.Column(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                width = element.width?.let(WidthMapper::mapWidth),
                verticalAlignment = element.verticalAlignment?.let(VerticalAlignmentMapper::mapVerticalAlignment),
                horizontalAlignment = element.horizontalAlignment?.let(AlignmentMapper::mapAlignment),
                style = element.style?.let(TextStyleMapper::toTextStyle) ?: ContainerStyle.Default,
                selectAction = element.selectAction?.let(ComponentMapper::toUiComponent),
                backgroundImage = element.backgroundImage?.let(ImageMapper::toImage),
                items = element.items?.mapNotNull { it.toComponent() } ?: emptyList(),
                borderRadius = element.borderRadius
                    ?.replace("px", "")
                    ?.toIntOrNull()
                    ?.let { Spacing(it) }
            )
        }

        is ElementJsonModel.ColumnSetJson -> {
            // Each column entry goes through the general toComponent and then keeps only
            // CardElement.Column results. An entry of any other kind, such as a TextBlockJson, is
            // dropped without notice. The column set itself is kept even when no columns remain,
            // because there is no takeIf here. minHeight follows the same "digits plus px" rule as
            // Container.
            CardElement.ColumnSet(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                minHeight = element.minHeight?.let { if (it.matches(Regex("[0-9]+px"))) Height.Pixels(it.substringBefore("px").toInt()) else null },
                style = element.style?.let(TextStyleMapper::toTextStyle) ?: ContainerStyle.Default,
                selectAction = element.selectAction?.let(ComponentMapper::toUiComponent),
                bleed = element.bleed ?: false,
                backgroundImage = element.backgroundImage?.let(ImageMapper::toImage),
                columns = element.columns?.mapNotNull { it.toComponent() }?.filterIsInstance<CardElement.Column>()
                    ?: emptyList()
            )
        }

        is ElementJsonModel.ImageSetJson -> {
            // Only Image results survive the filter, so entries without a url or of another kind
            // disappear. As with ColumnSet, the image set is returned even when its list ends up
            // empty.
            CardElement.ImageSet(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                images = element.images?.mapNotNull { it.toComponent() }?.filterIsInstance<CardElement.Image>()
                    ?: emptyList()
            )
        }

        is ElementJsonModel.InputChoiceSetJson -> {
            // errorMessage is set to null here whatever the JSON holds. density stays null when
            // style is absent. The whole input becomes null when no choice survives RangeMapper,
            // so a choice set with nothing to pick from is never shown.
            CardElement.InputChoiceSet(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                label = element.label,
                errorMessage = null,
                placeholder = element.placeholder,
                isMultiSelect = element.isMultiSelect ?: false,
                isRequired = element.isRequired ?: false,
                density = element.style?.let(ChoiceStyleMapper::mapDensity),
                choices = element.choices?.mapNotNull { RangeMapper.toRange(it) } ?: emptyList()
            ).takeIf { it.choices.isNotEmpty() }
        }

        is ElementJsonModel.InputDateJson -> {
            // Dates go through parseInstant, while InputTime uses parseLocalDateTime. Each of max,
            // min and value is parsed only when present, and an absent one stays null. What
            // happens on malformed text depends on parseInstant.
            CardElement.InputDate(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                isRequired = element.isRequired ?: false,
                label = element.label,
                max = element.max?.let { parseInstant(it) },
                min = element.min?.let { parseInstant(it) },
                value = element.value?.let { parseInstant(it) },
                errorMessage = element.errorMessage
            )
        }

        is ElementJsonModel.InputNumberJson -> {
            // Number values are passed through as they are. Nothing here checks that min does not
            // exceed max or that value lies between them.
            CardElement.InputNumber(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                value = element.value,
                label = element.label,
                placeholder = element.placeholder,
                max = element.max,
                min = element.min,
                isRequired = element.isRequired ?: false,
                errorMessage = element.errorMessage
            )
        }

        is ElementJsonModel.InputTextJson -> {
            // The validation regex is passed on as a string and not compiled or checked here. The
            // input style defaults to InputTextStyle.Text when absent or when the JSON omits it.
            CardElement.InputText(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                label = element.label,
                placeholder = element.placeholder,
                regex = element.regex,
                errorMessage = element.errorMessage,
                value = element.value,
                maxLength = element.maxLength,
                isMultiline = element.isMultiline ?: false,
                isRequired = element.isRequired ?: false,
                style = element.style?.let(InputTypeMapper::mapInputType) ?: InputTextStyle.Text
            )
        }

        is ElementJsonModel.InputTimeJson -> {
            // Time bounds and the initial value are parsed with parseLocalDateTime only when
            // present. An absent field stays null rather than getting a default time.
            CardElement.InputTime(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                isRequired = element.isRequired ?: false,
                label = element.label,
                max = element.max?.let { parseLocalDateTime(it) },
                min = element.min?.let { parseLocalDateTime(it) },
                value = element.value?.let { parseLocalDateTime(it) },
                errorMessage = element.errorMessage
            )
        }

        is ElementJsonModel.InputToggleJson -> {
            // Toggle states are strings, not booleans. With value, valueOn and valueOff all
            // absent, value is "false", valueOn is "true" and valueOff is "false", so a bare
            // toggle starts in its off state.
            CardElement.InputToggle(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                value = element.value ?: "false",
                label = element.label,
                title = element.title,
                valueOn = element.valueOn ?: "true",
                valueOff = element.valueOff ?: "false",
                isRequired = element.isRequired ?: false,
                errorMessage = element.errorMessage
            )
        }

        is ElementJsonModel.TableJson -> {
            // Explicit columns take priority; a column without a width counts as weight 1. With
            // rows but no columns, a widest row of 3 cells gives three ColumnWidth(1). An empty
            // rows list, like a widest row of 0 cells, gives no columns. Grid lines show unless
            // turned off.
            CardElement.Table(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                // Without explicit columns, one equal-width column per cell of the widest row
                columns = element.columns?.map { ColumnWidth(it.width ?: 1) }
                    ?: element.rows?.let { table ->
                        (1..(table.maxOfOrNull { row -> row.cells?.size ?: 0 } ?: 0))
                            .map { ColumnWidth(1) }
                    }
                    ?: emptyList(),
                rows = element.rows?.mapNotNull { SectionMapper.mapItems(it) } ?: emptyList(),
                showGridLines = element.showGridLines ?: true
            )
        }

        is ElementJsonModel.ActionSetJson -> {
            // Actions that ComponentMapper maps to null are dropped, and the set becomes null when
            // none remain, so an action set with nothing to press is never shown.
            CardElement.ActionSet(
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto,
                actions = element.actions?.mapNotNull { ComponentMapper.toUiComponent(it) } ?: emptyList()
            ).takeIf { it.actions.isNotEmpty() }
        }

        is ElementJsonModel.UnknownJson -> {
            // Unrecognised kinds keep only the shared layout fields plus their type string, which
            // is an empty string when absent. This branch never returns null, so unknown elements
            // stay in their parents' item lists and occupy their spacing and separator positions.
            CardElement.Unknown(
                type = element.type ?: "",
                id = element.id,
                isVisible = element.isVisible ?: true,
                isSeparator = element.isSeparator ?: false,
                spacing = CardSpacingMapper.toCardSpacing(element.spacing),
                height = element.height?.let(BackgroundMapper::toBackground) ?: Height.Auto
            )
        }
    }
}
