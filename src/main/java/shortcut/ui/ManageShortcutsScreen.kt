/*
 * Lays out the screen where shortcuts are managed from one DirectoryUiState: a top bar when there
 * is one, then a single lazy list built by three LazyListScope extensions in a fixed order. Drags
 * in the grid go to the view model as HomeAction dispatches. Taps on feature and directory rows
 * call each row's own onClick, so a selection changes only when a new state arrives.
 */
package shortcut.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.journey.home.HomeAction
import app.shortcut.ui.DraggableGrid
import app.text.resolve
import app.topbar.TopNavigation
import app.ui.error.GenericView
import directory.ui.DirectoryEntriesState
import directory.ui.DirectoryUiState
import directory.ui.FeatureState
import directory.ui.PreviewState
import featureitem.UiFeatureItem
import homepage.ui.HomepageSectionHeader
import ui.theme.DesignSystemTheme

/**
 * The shortcut management: the chosen shortcuts, then the features and the directory's entries,
 * each of which a tap adds to or takes from the chosen ones.
 */
@Composable
fun ManageShortcutsScreen(viewModel: ManageShortcutsViewModel, state: DirectoryUiState) {
    // Only the Data state is drawn; any other DirectoryUiState leaves the screen empty.
    when (state) {
        is DirectoryUiState.Data -> Column(modifier = Modifier.fillMaxSize()) {
            // The top bar is optional and sits outside the list, so it does not scroll with it.
            state.uiTopNavigation?.let { TopNavigation(uiTopNavigation = it) }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimensions.spacing.regular),
            ) {
                // Each of these calls adds nothing when its part of the state has no data, so a
                // missing section leaves no gap beyond the list spacing.
                preview(viewModel, state.uiPreviewState)
                item(content = ManageShortcutsComposables.shortcutButton)
                features(state.uiFeatureState)
                directoryEntries(state.uiDirectoryEntriesState)
            }
        }
    }
}

/**
 * The chosen shortcuts in a grid of at least six cells; a long press drags one to another place.
 */
private fun LazyListScope.preview(viewModel: ManageShortcutsViewModel, state: PreviewState) {
    if (state is PreviewState.Data) {
        item(content = ManageShortcutsComposables.shortcutTitle)
        item(content = ManageShortcutsComposables.btwShortcutTitle)
        item {
            // A move arrives through onMove with its from and to positions. onDragChanged reports
            // only the start of a drag (true) as OnDrag, and its end is ignored.
            DraggableGrid(
                items = state.uiShortcutList,
                onMove = { from, to -> viewModel.dispatch(HomeAction.OnMoveShortcut(from, to)) },
                minItemCount = 6,
                emptyItem = ManageShortcutsComposables.emptyShortcutItem,
                onDragChanged = { dragging -> if (dragging) viewModel.dispatch(HomeAction.OnDrag) },
                content = ManageShortcutsComposables.shortcutItem,
            )
        }
        item(content = ManageShortcutsComposables.spacer)
    }
}

/**
 * Keys here start with feature- and those of directory entries with entry-, so an id found in both
 * sections still gives distinct keys in the one list, as LazyColumn requires.
 */
private fun LazyListScope.features(state: FeatureState) {
    if (state is FeatureState.Data) {
        item { HomepageSectionHeader(uiSectionHeader = state.uiHeader) }
        items(state.uiFeatureList, key = { "feature-" + it.id }) { FeatureRow(it) }
    }
}

private fun LazyListScope.directoryEntries(state: DirectoryEntriesState) {
    when (state) {
        DirectoryEntriesState.Idle -> Unit
        // While the first load runs, only a spinner shows, with no header.
        DirectoryEntriesState.Loading -> item { CircularProgressIndicator() }
        is DirectoryEntriesState.Data -> {
            item { HomepageSectionHeader(uiSectionHeader = state.uiHeader) }
            items(state.uiDirectoryEntriesList, key = { "entry-" + it.id }) { FeatureRow(it) }
            // While more entries load, a trailing spinner shows under the rows that are already
            // there.
            if (state.isLoading) item { CircularProgressIndicator() }
        }
        is DirectoryEntriesState.Empty -> {
            item { HomepageSectionHeader(uiSectionHeader = state.uiHeader) }
            item { GenericView(uiGeneric = state.uiEmpty) }
        }
        is DirectoryEntriesState.Error -> {
            item { HomepageSectionHeader(uiSectionHeader = state.uiHeader) }
            item { GenericView(uiGeneric = state.uiError) }
        }
    }
}

@Composable
private fun FeatureRow(item: UiFeatureItem) {
    // The row is clickable only when it has an onClick; without one, taps do nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = item.onClick != null) { item.onClick?.invoke() }
            .padding(horizontal = DesignSystemTheme.dimensions.spacing.regular),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = item.title.resolve(LocalContext.current), modifier = Modifier.weight(1f))
        // With a null onCheckedChange the checkbox takes no input of its own: a tap on the row is
        // the only way to change it, and its check mark only follows isSelected from the state.
        Checkbox(checked = item.isSelected, onCheckedChange = null, enabled = item.isEnabled)
    }
}
