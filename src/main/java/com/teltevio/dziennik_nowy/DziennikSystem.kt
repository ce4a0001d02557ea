/*
 * The app's whole UI. Holds the states that the rows' actions set (the student being edited or
 * deleted, the warm-up and exemption windows, the test being edited) and the dialogs' texts, and
 * shows either the student list, with its semester, year, promotion, backup and add-student
 * controls, or the grade screen, plus the dialog that a row's action opened.
 */
package com.teltevio.dziennik_nowy

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DziennikSystem() {
    // viewModel() hands back the instance held by the activity's ViewModelStore, so every
    // recomposition of this screen talks to the same view model.
    val vm: DziennikViewModel = viewModel()
    // Until the flow's first emission the list is empty, so the first frame shows only the
    // controls.
    val uczniowie by vm.uczniowie.collectAsState(initial = emptyList())
    // Dialog states that the rows write to: each dialog below is shown while its state is non-null
    // and closes when its state is set back to null.
    val edycjaUcznia = remember { mutableStateOf<Student?>(null) }
    val idRozg = remember { mutableStateOf<Int?>(null) }
    val uczenDoUsuniecia = remember { mutableStateOf<Student?>(null) }
    val edycjaTest = remember { mutableStateOf<Ocena?>(null) }
    val oknoZD = remember { mutableStateOf<Int?>(null) }
    // Text buffers for the dialogs, kept as MutableState rather than delegated vars so they can be
    // passed to the save and update builders. nI, nN and nK belong to the student edit, oR to the
    // warm-up, p, d1 and d2 to the exemption, and nO and nW to the test edit.
    val nI = remember { mutableStateOf("") }
    val nN = remember { mutableStateOf("") }
    val nK = remember { mutableStateOf("") }
    val oR = remember { mutableStateOf("") }
    val p = remember { mutableStateOf("") }
    val d1 = remember { mutableStateOf("") }
    val d2 = remember { mutableStateOf("") }
    val nO = remember { mutableStateOf("") }
    val nW = remember { mutableStateOf("") }
    // Add-student form; all three fields are cleared right after the add button's call.
    var imie by remember { mutableStateOf("") }
    var nazwisko by remember { mutableStateOf("") }
    var klasa by remember { mutableStateOf("") }
    // Chooses between the list and GradeScreen; it lives in remember, not rememberSaveable, so it
    // resets to the list when the activity is recreated.
    var ekranOcen by remember { mutableStateOf(false) }
    var wyborRoku by remember { mutableStateOf(false) }
    val resolver = LocalContext.current.contentResolver
    // The launch argument is only the suggested file name. A cancelled picker gives a null Uri and
    // nothing is written, and a null stream from the resolver also skips the write. The text is
    // encoded with Kotlin's default UTF-8.
    val eksport = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/plain")) { uri ->
        if (uri != null) resolver.openOutputStream(uri)?.use { it.write(vm.generujTekstBackup(uczniowie).toByteArray()) }
    }
    // Reads the whole chosen file as UTF-8 text and hands it to the view model in one piece; a
    // cancelled picker gives a null Uri and changes nothing.
    val import = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) resolver.openInputStream(uri)?.use { vm.wgrajBackupTekstowy(it.bufferedReader().readText()) }
    }

    // GradeScreen's back callback only clears the flag. The dialogs below are composed after
    // either branch.
    if (ekranOcen) {
        GradeScreen(uczniowie, vm) { ekranOcen = false }
    } else Column(Modifier.fillMaxSize().padding(8.dp)) {
        FlowRow {
            // Flips between 1 and 2: 3 - 1 = 2 and 3 - 2 = 1. Reading intValue here makes the
            // label recompose when the semester changes.
            OutlinedButton(onClick = { vm.aktualnySemestr.intValue = 3 - vm.aktualnySemestr.intValue }) { Text("Semestr ${vm.aktualnySemestr.intValue}") }
            // The Box anchors the dropdown to the year button.
            Box {
                OutlinedButton(onClick = { wyborRoku = true }) { Text("Rok ${vm.wybranyRok.value}") }
                DropdownMenu(expanded = wyborRoku, onDismissRequest = { wyborRoku = false }) {
                    // Offers the years that pobierzDostepneLata derives from the current list;
                    // choosing one calls ustawRok and closes the menu.
                    vm.pobierzDostepneLata(uczniowie).forEach { rok ->
                        DropdownMenuItem(text = { Text(rok) }, onClick = { vm.ustawRok(rok); wyborRoku = false })
                    }
                }
            }
            TextButton(onClick = { vm.awansujKlasy(uczniowie) }) { Text("Awans klas") }
            TextButton(onClick = { ekranOcen = true }) { Text("Oceny") }
            // przygotujDoEksportu runs before the picker opens; the file itself is written later,
            // in eksport's callback.
            TextButton(onClick = { vm.przygotujDoEksportu(); eksport.launch("dziennik_backup.txt") }) { Text("Eksport") }
            TextButton(onClick = { import.launch(arrayOf("text/plain")) }) { Text("Import") }
        }
        Row {
            // Name and surname split the width equally, and the class field gets 0.6 of a share.
            OutlinedTextField(value = imie, onValueChange = { imie = it }, label = { Text("Imię") }, modifier = Modifier.weight(1f))
            OutlinedTextField(value = nazwisko, onValueChange = { nazwisko = it }, label = { Text("Nazwisko") }, modifier = Modifier.weight(1f))
            OutlinedTextField(value = klasa, onValueChange = { klasa = it }, label = { Text("Klasa") }, modifier = Modifier.weight(0.6f))
        }
        Button(onClick = { vm.dodajUcznia(imie, nazwisko, klasa); imie = ""; nazwisko = ""; klasa = "" }) { Text("Dodaj ucznia") }
        // weight(1f) gives the list whatever height the controls above leave.
        LazyColumn(Modifier.weight(1f)) {
            items(uczniowie.size, contentType = ItemsContentType(ItemsNullKey, uczniowie)) {
                // Each row receives all the shared dialog states, so its buttons can open the
                // dialogs declared below this list.
                ItemsContent(uczniowie, 8, edycjaUcznia, idRozg, uczenDoUsuniecia, edycjaTest, vm, oknoZD).invoke(this, it)
            }
        }
    }

    // Keyed on the student, so the buffers are filled once each time a different student is
    // chosen, and typing is not overwritten on recomposition; a null value copies nothing.
    LaunchedEffect(edycjaUcznia.value) { edycjaUcznia.value?.let { nI.value = it.imie; nN.value = it.nazwisko; nK.value = it.klasa } }
    if (edycjaUcznia.value != null) Okno("Edycja ucznia", { edycjaUcznia.value = null }, SaveEditedStudent(vm, edycjaUcznia, nI, nN, nK)) {
        Pole("Imię", nI, UpdateNI(nI))
        Pole("Nazwisko", nN, UpdateNNStudent(nN))
        Pole("Klasa", nK, UpdateNK(nK))
    }
    // Deletion happens only through the confirm button; dismissing or Anuluj just clears the
    // state.
    uczenDoUsuniecia.value?.let { s ->
        AlertDialog(
            onDismissRequest = { uczenDoUsuniecia.value = null },
            title = { Text("Usunąć ucznia?") },
            text = { Text("${s.imie} ${s.nazwisko} (${s.klasa})") },
            confirmButton = { TextButton(onClick = DeleteStudent(vm, uczenDoUsuniecia)) { Text("Usuń") } },
            dismissButton = { TextButton(onClick = { uczenDoUsuniecia.value = null }) { Text("Anuluj") } }
        )
    }
    // SaveWarmup(...) returns the save action, which is invoked at once; oR is then emptied so the
    // next warm-up starts blank.
    if (idRozg.value != null) Okno("Rozgrzewka", { idRozg.value = null }, { SaveWarmup(vm, idRozg, oR)(); oR.value = "" }) {
        Pole("Ocena", oR, UpdateOR(oR))
    }
    if (oknoZD.value != null) Okno("Zwolnienie długie", { oknoZD.value = null }, SaveZwolnienie(vm, oknoZD, p, d1, d2)) {
        Pole("Powód", p, UpdateP(p))
        Pole("Od", d1, UpdateD1(d1))
        Pole("Do", d2, UpdateD2(d2))
    }
    // The save passes the test's own name and stored date, so the view model writes to that same
    // test. After the save it clears the state and both buffers; the labels show the stored values
    // for reference.
    edycjaTest.value?.let { oc ->
        Okno(oc.nazwa, { edycjaTest.value = null }, { vm.zapiszOceny(oc.studentId, oc.nazwa, nO.value, nW.value, oc.data); edycjaTest.value = null; nO.value = ""; nW.value = "" }) {
            Pole("Ocena (${oc.ocena})", nO, UpdateNO(nO))
            Pole("Wynik (${oc.wynik})", nW, UpdateNW(nW))
        }
    }
}

/** A dialog with the given fields, a save button and a cancel button. */
@Composable
private fun Okno(tytul: String, zamknij: () -> Unit, zapisz: () -> Unit, pola: @Composable () -> Unit) {
    // The save button does not close the dialog by itself. Each caller's zapisz must null its own
    // state, as every caller in DziennikSystem does.
    AlertDialog(
        onDismissRequest = zamknij,
        title = { Text(tytul) },
        text = { Column { pola() } },
        confirmButton = { TextButton(onClick = zapisz) { Text("Zapisz") } },
        dismissButton = { TextButton(onClick = zamknij) { Text("Anuluj") } }
    )
}

/**
 * The field shows only what zmiana writes back into stan, so an update function that does not set
 * stan would freeze the text.
 */
@Composable
private fun Pole(etykieta: String, stan: MutableState<String>, zmiana: (String) -> Unit) {
    OutlinedTextField(value = stan.value, onValueChange = zmiana, label = { Text(etykieta) })
}
