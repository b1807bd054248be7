/*
 * Shows a dialog that lists points of interest of one type, each drawn as a row with a read-only
 * checkbox and the item's name. PoiObjectsDialog reads the shared pois state, keeps only entries
 * whose type matches the dialog's type, and renders each through PoiObjectRow. Clicks are not
 * handled here: a row click goes to onItemClick with the item's id and type, and the footer
 * buttons call onAllClick or onDismiss. The dialog appears only while the DialogData flag
 * selectAll is true.
 */
package galsatia.features.maps.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.itinerary5.Poi
import app.itinerary5.Poi.PoiType
import app.map.MapViewModel
import app.map.ShowAllMode
import app.map2.PoiObjectItem
import app.resources2.ResourceIdsPrimary2
import app.theme.DialogTheme

/**
 * The whole row is the touch target and reports the item's Poi, so tapping either the name or the
 * checkbox gives the same callback.
 */
@Composable
fun PoiObjectRow(
    item: PoiObjectItem,
    onClick: (poi: Poi) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(item.poi) },
        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onCheckedChange set to null the checkbox takes no input of its own, and because
        // enabled follows selected, an unselected box is also drawn disabled.
        Checkbox(checked = item.selected, onCheckedChange = null, enabled = item.selected)
        // A null name becomes empty text, so the row still renders.
        Text(text = item.poi.name.orEmpty())
    }
}


@Composable
fun PoiObjectsDialog(
    state: MapViewModel.DialogData,
    onItemClick: (item: Long, type: PoiType) -> Unit,
    onAllClick: (poiType: PoiType) -> Unit,
    onDismiss: () -> Unit,
    pois: State<List<PoiObjectItem>>,
    showAllMode: ShowAllMode
) {
    // There is no else branch, so the dialog leaves the composition as soon as selectAll turns
    // false.
    if (state.selectAll) {
        DialogTheme {
            Dialog(onDismissRequest = onDismiss) {
                Surface(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(horizontal = 0.dp, vertical = 48.dp),
                    shape = MaterialTheme.shapes.medium,
                    elevation = 24.dp
                ) {
                    Box(modifier = Modifier.padding(12.dp)) {
                        // The 60dp bottom padding equals the footer's height, so the last rows can
                        // scroll clear of the footer instead of sitting under it.
                        LazyColumn(
                            modifier = Modifier.padding(bottom = 60.dp),
                            verticalArrangement = Arrangement.spacedBy(space = 12.dp)
                        ) {
                            // Reading pois.value here makes the list recompose when the state
                            // changes, and the filter runs again on each pass.
                            val filteredList = pois.value.filter { it.type == state.type }
                            items(
                                count = filteredList.size,
                                key = { filteredList[it].poi.id },
                                contentType = { null }
                            ) {
                                val item = filteredList[it]
                                PoiObjectRow(
                                    item = item,
                                    onClick = { onItemClick(item.poi.id, item.poi.type) }
                                )
                            }
                        }
                        // Footer pinned below the list, inside the space left by its bottom padding
                        Column(
                            modifier = Modifier
                                .height(60.dp)
                                .align(Alignment.BottomCenter)
                        ) {
                            // The divider's 12dp padding above and below uses part of the fixed
                            // 60dp footer, and the button row gets the rest.
                            Divider(
                                modifier = Modifier.padding(vertical = 12.dp)
                            )
                            Row(
                                modifier = Modifier.fillMaxWidth(1f),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This counts the whole unfiltered list, so 2 tracks plus 2 routes
                                // (4 items) show the button even in a dialog that lists only 2 of
                                // them.
                                if (pois.value.size > 3) {
                                    TextButton(onClick = { onAllClick(state.type) }) {
                                        Text(
                                            text = stringResource(
                                                id = if (state.type == PoiType.TRACK) {
                                                    if (showAllMode == ShowAllMode.TRACKS || showAllMode == ShowAllMode.BOTH) {
                                                        ResourceIdsPrimary2.hideAllLabel
                                                    } else {
                                                        ResourceIdsPrimary2.showAllLabel
                                                    }
                                                } else {
                                                    if (showAllMode == ShowAllMode.ROUTES || showAllMode == ShowAllMode.BOTH) {
                                                        ResourceIdsPrimary2.hideAllLabel
                                                    } else {
                                                        ResourceIdsPrimary2.showAllLabel
                                                    }
                                                }
                                            )
                                        )
                                    }
                                }
                                // Cancel calls the same onDismiss as a tap outside the dialog and
                                // uses the platform's own cancel string.
                                TextButton(onClick = onDismiss) {
                                    Text(text = stringResource(id = android.R.string.cancel))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
