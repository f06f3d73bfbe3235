/*
 * Renders a height-capped lazy list of poll options. Each option is a bordered card with a title
 * and a switch, and an option that carries an input and is switched on also gets a text field
 * below it at double height. SwitchList seeds a Compose state holder from the caller's list, and
 * addItemList builds one lazy item per entry from that state. Every toggle or text edit copies the
 * current list, replaces the touched entry with an updated copy, writes it back through setItems
 * and passes the same list to onSwitchesChanged. Numeric inputs are checked against the entry's
 * maximum, and a failed check is stored as pollOptionError, which colours the border and shows a
 * message.
 */
package poll

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clip
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import components.renderTextField
import resources.R
import theme.AppTheme

/**
 * The caller's list is only a starting point: toMutableList makes a fresh copy for every edit, so
 * the given list is never changed and updates reach the caller only through onSwitchesChanged.
 */
@Composable
fun SwitchList(
    modifier: Modifier = Modifier,
    pollSwitchItems: List<PollSwitchItem>,
    onSwitchesChanged: (List<PollSwitchItem>) -> Unit,
    itemSpacing: Dp = AppTheme.dimensions.itemHeight,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = 16.dp,
        vertical = 16.dp
    ),
) {
    // The remember key is compared by equality, so a caller list that differs from the previous
    // one restarts local state from it, while an equal list keeps the local copy.
    val switchItemList = remember(pollSwitchItems) { mutableStateOf(pollSwitchItems) }

    // The cap assumes every item at double height: 3 items with itemSpacing 48dp allow 3 * (96 +
    // 8) = 312dp, and the 8 matches the spacedBy gap below.
    LazyColumn(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            // Room for every item at double height plus the spacing between items
            .heightIn(max = (pollSwitchItems.size * (2 * itemSpacing.value + 8)).dp),
        state = rememberLazyListState(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The LazyListScope receiver is passed on so the helper can register the items itself.
        addItemList(switchItemList, itemSpacing, contentPadding, onSwitchesChanged, this)

    }
}

/**
 * Builds one lazy item per entry and wires the switch and text field of each back into the shared
 * state.
 */
private fun addItemList(
    switchItemList: MutableState<List<PollSwitchItem>>,
    itemSpacing: Dp,
    contentPadding: PaddingValues,
    onSwitchesChanged: (List<PollSwitchItem>) -> Unit,
    scope: LazyListScope
) {
    // Reading the state here lets the LazyColumn content rebuild whenever setItems assigns a new
    // list.
    val itemList = getItems(switchItemList)
    // Keys come from item.key and must be unique, since LazyColumn rejects duplicate keys. The
    // keys keep each row's composed state tied to its entry when the list changes.
    scope.items(
        count = itemList.size,
        key = { index -> itemList[index].key },
        contentType = { null }
    ) { index ->

        val item = itemList[index]
        // With itemSpacing 48dp, an enabled item with an input is 96dp and every other item is
        // 48dp. A disabled item keeps single height because its field is hidden.
        val itemHeight = if (item.pollSwitchInput != null && item.isEnabled) {
            itemSpacing * 2
        } else {
            itemSpacing
        }

        // animateContentSize sits before height, so switching between single and double height is
        // animated rather than abrupt.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize()
                .height(itemHeight)
                .border(
                    width = 1.dp,
                    color = if (item.pollOptionError == null) AppTheme.colors.surface else AppTheme.colors.error,
                    shape = AppTheme.shapes.medium
                )
                .clip(AppTheme.shapes.medium)
                .background(AppTheme.colors.surface)
        ) {
            // Only the start and end of contentPadding are used, resolved for the current layout
            // direction. The vertical values are ignored, and the Box centres the column
            // vertically.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .padding(
                        start = contentPadding.calculateStartPadding(LocalLayoutDirection.current),
                        end = contentPadding.calculateEndPadding(LocalLayoutDirection.current),
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = item.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        color = AppTheme.colors.text,
                        fontSize = 16.sp
                    )
                    // Toggling either way clears pollOptionError, returning the border to the
                    // surface colour. The pollSwitchInput value is kept, so switching back on
                    // shows the earlier text.
                    Switch(
                        checked = item.isEnabled,
                        onCheckedChange = {

                            val tempList = getItems(switchItemList).toMutableList()
                            val conf = item.copy(
                                isEnabled = it,
                                pollOptionError = null
                            )
                            tempList[index] = conf
                            setItems(switchItemList, tempList)
                            onSwitchesChanged(tempList)

                        },
                        thumbContent = {
                            Box(
                                modifier = Modifier
                                    .size(24.dp)
                                    .clip(CircleShape)
                                    .background(
                                        if (item.isEnabled) Color.White else AppTheme.colors.inactive
                                    )
                            )
                        },
                        colors = SwitchDefaults.colors().copy(
                            checkedTrackColor = AppTheme.colors.accent,
                            checkedBorderColor = AppTheme.colors.accent,
                            uncheckedTrackColor = AppTheme.colors.outline,
                            uncheckedBorderColor = AppTheme.colors.outline,
                        ),
                    )

                }

                // The context is captured during composition because getString is called later
                // inside the change callback, where composition locals cannot be read.
                item.pollSwitchInput?.let { inputItem ->
                    val context = LocalContext.current
                    if (item.isEnabled) {
                        // The field shows inputItem.value.toString(), and each keystroke replaces
                        // the entry through onValueChange.
                        renderTextField(
                            value = inputItem.value.toString(),
                            onValueChange = {
                                val tempList = getItems(switchItemList).toMutableList()
                                if (inputItem.keyboardType == KeyboardType.Number || inputItem.keyboardType == KeyboardType.Decimal) {
                                    // Blank text counts as 0, and so does text that is not a whole
                                    // number, such as 1.5 or 12a, so such input never exceeds the
                                    // maximum.
                                    val newVal = if (it.isBlank()) 0 else it.toIntOrNull() ?: 0
                                    // A null maxValue gives a maximum of 0, so any positive number
                                    // is flagged.
                                    val maxVal = inputItem.maxValue?.toString()?.toInt() ?: 0
                                    // The check is strictly greater: with maximum 10, typing 12 is
                                    // flagged and 10 passes.
                                    if (newVal > maxVal) {
                                        // Text over the limit is still stored, so the field keeps
                                        // showing what was typed next to the error.
                                        val newInputItem = inputItem.copy(value = it)
                                        // The error message is formatted with the maximum that was
                                        // exceeded and later read as pollOptionError.message in
                                        // the decoration box.
                                        val conf = item.copy(
                                            pollOptionError = FileToOpen(
                                                context.getString(
                                                    R.string.max_value_error,
                                                    maxVal,
                                                )
                                            ),
                                            pollSwitchInput = newInputItem
                                        )
                                        tempList[index] = conf
                                    } else {
                                        // A value within range clears any earlier error for this
                                        // entry.
                                        val newInputItem = inputItem.copy(value = it)
                                        val conf = item.copy(
                                            pollOptionError = null,
                                            pollSwitchInput = newInputItem
                                        )
                                        tempList[index] = conf
                                    }
                                } else {
                                    // Keyboard types other than Number and Decimal skip
                                    // validation: the text is stored and any error is cleared.
                                    val newInputItem = inputItem.copy(value = it)
                                    val conf = item.copy(
                                        pollOptionError = null,
                                        pollSwitchInput = newInputItem
                                    )
                                    tempList[index] = conf
                                }

                                setItems(switchItemList, tempList)
                                onSwitchesChanged(tempList)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            shape = RoundedCornerShape(0.dp),
                            contentPadding = PaddingValues(
                                horizontal = 0.dp,
                                vertical = 4.dp
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = inputItem.keyboardType),
                            decorationBox =
                                { innerTextField ->
                                    // With an error and a blank title nothing is shown
                                    item.pollOptionError?.let {
                                        // The error text sits above the field inside the
                                        // decoration, so the field itself does not move sideways.
                                        if (item.title.isNotBlank()) {
                                            Column {
                                                Text(
                                                    text = it.message,
                                                    modifier = Modifier
                                                        .fillMaxWidth()
                                                        .padding(bottom = 4.dp),
                                                    color = AppTheme.colors.error,
                                                    fontSize = 12.sp
                                                )
                                                innerTextField()
                                            }
                                        }
                                    } ?: innerTextField()
                                })
                    }
                }
            }
        }
    }
}

/**
 * Assigning a new list to the state value makes readers such as addItemList see the change and
 * recompose.
 */
private fun <T> setItems(switchItemList: MutableState<List<T>>, tempList: List<T>) { switchItemList.value = tempList }

/**
 * Callbacks call this when the event fires, so each edit starts from the latest list rather than
 * the one captured when the item was composed.
 */
private fun <T> getItems(switchItemList: MutableState<List<T>>): List<T> { return switchItemList.value }
