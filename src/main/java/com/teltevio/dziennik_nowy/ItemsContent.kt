/*
 * Renders one lazy-list row. The element at the given index goes into a padded, full-width Card,
 * and ListScreenItemContent draws it. The row also receives the shared dialog states and the view
 * model, so its actions can open dialogs or save data.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ItemsContent(private val items: List<Any?>, private val offset: Int, private val edycjaUcznia: MutableState<Student?>, private val idRozg: MutableState<Int?>, private val uczenDoUsuniecia: MutableState<Student?>, private val edycjaTest: MutableState<Ocena?>, private val vm: DziennikViewModel, private val oknoZD: MutableState<Int?>) : @Composable (LazyItemScope, Int) -> Unit {
    /**
     * Each element must be a StudentWithStats, because the cast throws for any other element.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) { Card(modifier = Modifier.padding(4.dp).fillMaxWidth()) { ListScreenItemContent(item = items[index] as StudentWithStats, offset, edycjaUcznia, idRozg, uczenDoUsuniecia, edycjaTest, vm, oknoZD) } }
}
