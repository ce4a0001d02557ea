/*
 * Draws one student of the list: name and class with the edit, delete, warm-up and exemption
 * actions, the seven status actions, and the student's records of the current semester and
 * selected year (status counts, warm-up marks, tests that open their edit dialog), plus the long
 * exemptions, which carry no semester or year. offset is the start padding of the content in dp.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The caller owns the dialog states; this row only passes them to the action builders, which open
 * the matching dialog in DziennikSystem.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListScreenItemContent(item: StudentWithStats, offset: Int, edycjaUcznia: MutableState<Student?>, idRozg: MutableState<Int?>, uczenDoUsuniecia: MutableState<Student?>, edycjaTest: MutableState<Ocena?>, vm: DziennikViewModel, oknoZD: MutableState<Int?>) {
    // Reading both values here recomposes the row when either changes. They filter every record
    // list below except the exemptions.
    val semestr = vm.aktualnySemestr.intValue
    val rok = vm.wybranyRok.value
    Column(Modifier.padding(start = offset.dp, end = 4.dp, top = 4.dp, bottom = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) takes the width left over, keeping Edytuj and Usuń at the right edge.
            Text("${item.student.imie} ${item.student.nazwisko} (${item.student.klasa})", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            TextButton(onClick = ListScreenEditStudentAction(item, edycjaUcznia)) { Text("Edytuj") }
            TextButton(onClick = ListScreenRemoveStudentAction(item, uczenDoUsuniecia)) { Text("Usuń") }
        }
        FlowRow {
            TextButton(onClick = ListScreenRozgIdAction(item, idRozg)) { Text("Rozgrzewka") }
            TextButton(onClick = OpenAbsenceWindow(item, oknoZD)) { Text("Zwolnienie") }
        }
        FlowRow {
            // Label and action pairs, drawn as buttons in this order.
            listOf(
                "Ćwiczy" to ListScreenStatusExercising(vm, item),
                "Niećwiczący" to ListScreenStatusNotExercising(vm, item),
                "Niedyspoz." to ListScreenStatusIndisposed(vm, item),
                "Brak stroju" to ListScreenStatusNoUniform(vm, item),
                "Biała kosz." to ListScreenStatusWhiteShirt(vm, item),
                "Nieobecny" to SetAbsentStatus(vm, item),
                "Zawody" to SetCompetitionStatus(vm, item)
            ).forEach { (status, akcja) ->
                OutlinedButton(onClick = akcja, modifier = Modifier.padding(2.dp)) { Text(status, fontSize = 11.sp) }
            }
        }
        // Counts records per status for the current semester and year. Keys keep the order in
        // which each status first appears in obecnosci, so Ćwiczy twice and then Zawody once gives
        // "Ćwiczy: 2, Zawody: 1".
        val statusy = item.obecnosci.filter { it.semestr == semestr && it.rok == rok }.groupingBy { it.status }.eachCount()
        // With no records in the period, no count line is drawn.
        if (statusy.isNotEmpty()) Text(statusy.entries.joinToString { "${it.key}: ${it.value}" }, fontSize = 11.sp)
        val rozgrzewki = item.rozgrzewki.filter { it.semestr == semestr && it.rok == rok }
        // Marks are joined with ", ", so marks 5 and 4 read "Rozgrzewka: 5, 4".
        if (rozgrzewki.isNotEmpty()) Text("Rozgrzewka: " + rozgrzewki.joinToString { it.ocena }, fontSize = 11.sp)
        item.zwolnienia.forEach { Text("Zwolnienie: ${it.powod} (${it.dataOd} – ${it.dataDo})", fontSize = 11.sp) }
        FlowRow {
            // Each test of the period is clickable, and the click opens its edit dialog through
            // edycjaTest.
            item.oceny.filter { it.semestr == semestr && it.rok == rok }.forEach { oc ->
                Row(Modifier.clickable(onClick = ListScreenEditTestAction(oc, edycjaTest))) { ListScreenTestLabel(oc).Content() }
            }
        }
    }
}
