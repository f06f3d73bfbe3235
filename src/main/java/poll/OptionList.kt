/*
 * Renders a titled, drag-reorderable column of editable poll options, followed by a row that adds
 * a blank option. A local Compose state holds the current list. Each change (a drag move, a title
 * edit or an added option) builds a new list, stores it in that state and passes it to
 * onQuestionsChanged. The local state is rebuilt from items whenever a different items list is
 * passed in. Two private extensions read and write that state for the add-option click.
 */
package poll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import app.answer.SimpleTextField
import app.locale2.AppTheme
import resources.R
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * OptionList
 *
 * A reorderable list of poll options with a button to add an empty option.
 *
 * @param modifier the [Modifier] applied to the list
 * @param state the [LazyListState] to control and observe list scrolling
 * @param title the title shown above the list
 * @param items the list of [PollOptionItem]s to display
 * @param onQuestionsChanged callback invoked with updated [PollOptionItem]s when they change
 * @param height the fixed height of each option row
 * @param contentPadding the [PaddingValues] for the add-option label
 */
@Composable
fun OptionListContent(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    title: String = stringResource(R.string.option_list_title),
    items: List<PollOptionItem> = listOf(),
    onQuestionsChanged: (itemList: List<PollOptionItem>) -> Unit,
    height: Dp = AppTheme.dimensions.inputHeight,
    contentPadding: PaddingValues = PaddingValues(16.dp, 4.dp)
) {
  val context = LocalContext.current
  // Keyed on items, so local edits are discarded and replaced whenever the caller supplies a
  // different list.
  val optionItems = remember(items) { mutableStateOf(items) }
  // Shares state with the LazyColumn below, so drag-driven auto-scrolling moves the same list.
  // Auto-scroll starts when the dragged row is within one row height of an edge.
  val reorderableLazyListState = rememberReorderableLazyListState(
      lazyListState = state,
      scrollThreshold = height
  ) { from, to ->

    optionItems.value = optionItems.value.toMutableList().apply {
      // Moves the dragged element. For example, with [A, B, C] and from 0 to 2, removeAt(0) yields
      // A and leaves [B, C], then add(2, A) gives [B, C, A]. Lazy indices equal list indices
      // because the column holds only these items.
      add(to.index, removeAt(from.index))
    }
      .also { updatedItemList ->
        onQuestionsChanged(updatedItemList)
      }

  }

  // Caps the column height at one row height plus 8 dp per option. For example, three options with
  // 56 dp rows give 3 × 64 = 192 dp.
  val listHeight = (optionItems.value.size * (height + 8.dp ))

  Text(
    text = title,
    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
    color = AppTheme.colors.onSurface,
    fontSize = 16.sp,
    style = AppTheme.typography.subtitle
  )

  // User scrolling is off, so the column only scrolls through the reorderable state during a drag.
  LazyColumn(
    modifier = modifier
        .padding(16.dp, 8.dp)
        .fillMaxWidth()
        .heightIn(max = listHeight),
    state = state,
    verticalArrangement = Arrangement.spacedBy(8.dp),
    userScrollEnabled = false
  ) {
    // Stable keys let the reorder library follow an item across moves, so each item's key must be
    // unique in the list.
    itemsIndexed(
      optionItems.value,
      key = { _, item -> item.key }
    ) { index, item ->
      ReorderableItem(
        reorderableLazyListState,
        key = item.key,
      ) {
        // The border takes the error colour only while item.error is set. Otherwise it matches the
        // surface and is not visible.
        Row(
          modifier = Modifier
              .fillMaxWidth()
              .height(height)
              .border(1.dp, item.error?.let { AppTheme.colors.error } ?: AppTheme.colors.surface, AppTheme.shapes.medium)
              .clip(AppTheme.shapes.medium)
              .background(AppTheme.colors.surface),
          verticalAlignment = Alignment.CenterVertically
        ) {
          SimpleTextField(
            text = item.title,
            onValueChange = { newTitle ->
              // Check for duplicate title
              val currentList = optionItems.value.toMutableList()
              val isDuplicate = currentList.any { it.title == newTitle }
              if (!isDuplicate) {
                currentList[index] =
                    item.copy(title = newTitle, error = null) // no error
                optionItems.value = currentList
                onQuestionsChanged(optionItems.value)
              } else {
                // The duplicate title is still stored and reported. Only the attached error
                // differs from the other branch.
                val updatedList = optionItems.value.toMutableList()
                updatedList[index] = item.copy(
                  title = newTitle, error = ErrorMessage(context.getString(R.string.option_duplicate_error))
                )
                optionItems.value = updatedList
                onQuestionsChanged(optionItems.value)
              }
            },
            modifier = Modifier.weight(1f),
            contentPadding = item.error?.let { PaddingValues(16.dp, 8.dp) } ?: PaddingValues(16.dp, 18.dp),
            decoration =  { innerTextField ->
              item.error?.let { error ->
                // With an error and a blank title only the field is drawn
                if (!item.title.isBlank()) {
                  // The error message sits above the field, and only when the title is not blank.
                  Column {
                    Text(
                        text = error.message,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                        color = AppTheme.colors.error,
                        fontSize = 12.sp)
                    innerTextField()
                  }
                } else {
                  innerTextField()
                }
              }
                ?: innerTextField()

            }
          )
          // Drag handle for reordering
          IconButton(
            onClick = {},
            modifier = Modifier.draggableHandle()
          ) {
            // No content description, so accessibility services get no label for the handle.
            Icon(imageVector = Icons.Default.Menu, contentDescription = null)
          }
        }
      }
    }
  }

  // Tapping this row appends an option with an empty title.
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(height)
      .padding(horizontal = 16.dp)
      .clip(AppTheme.shapes.medium)
      .background(AppTheme.surfaces.secondary.color)
      .clickable {
        // Reads from the local state, not from items, so earlier edits that have not yet come back
        // from the caller are kept.
        var newItems = optionItems.getOptionItems().toMutableList()
        newItems.add(
          PollOptionItem(
            title = "",
          )
        )
        // The caller is notified before the local state is set. If the caller then passes this
        // list back as items, the remember key changes and the state is rebuilt from it.
        onQuestionsChanged(
          newItems
        ).also {
          optionItems.setOptionItems(newItems = newItems)
        }
  }
  ){
    Text(
      text = stringResource(R.string.add_option),
      modifier = Modifier
          .fillMaxWidth()
          .align(Alignment.CenterStart)
          .padding(contentPadding),
      color = AppTheme.colors.primary,
      fontSize = 16.sp
    )
  }
}

/**
 * Returns the list currently held in the state.
 */
private fun MutableState<List<PollOptionItem>>.getOptionItems(): List<PollOptionItem> {
  return this.value
}

/**
 * Replaces the held list, which triggers recomposition of readers of the state.
 */
private fun MutableState<List<PollOptionItem>>.setOptionItems(newItems: List<PollOptionItem>) {
  this.value = newItems
}
