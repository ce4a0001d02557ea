/*
 * Keeps the teacher's register state for a Compose UI. It holds a student list read as a Flow from
 * the Room DAO, the current semester, and the selected school year, which is remembered in
 * SharedPreferences. Each write is launched in viewModelScope and stamped with the current
 * semester and selected year where the record has them. Year promotion advances the year and moves
 * classes up in one step. Backup turns the loaded lists into pipe-separated text and reads it
 * back, and przygotujDoEksportu folds the write-ahead log into the database file before export.
 */
package com.teltevio.dziennik_nowy

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class DziennikViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * Kept as a field, not only for dao, because przygotujDoEksportu needs its openHelper.
     */
    private val db = AppDatabase.get(app)
    private val dao = db.dao()
    /**
     * zapiszOceny takes the first emission of this Flow as a one-off snapshot.
     */
    val uczniowie: Flow<List<StudentWithStats>> = dao.pobierzWszystkich()

    // Bieżący semestr
    var aktualnySemestr = mutableIntStateOf(1)

    // DYNAMICZNY ROK SZKOLNY
    private val prefs = app.getSharedPreferences("licencja_wf", Context.MODE_PRIVATE)

    /**
     * Worked out once per ViewModel. It seeds the selected year when none is stored and is always
     * part of the saved year set.
     */
    private val domyslnyRok = wyliczDomyslnyRocznik()

    // Wybrany rok (domyślnie wyliczony rocznik, zapamiętywany w preferencjach po zmianie)
    var wybranyRok = mutableStateOf(prefs.getString("wybrany_rok", domyslnyRok) ?: domyslnyRok)

    // Lista lat - zapisane lata uzupełnione o lata występujące w danych uczniów
    fun pobierzDostepneLata(listaUczniow: List<StudentWithStats>): List<String> {
        // The stored set is copied with toMutableSet before it is changed. If no set is stored,
        // the default and selected years start it.
        val zapisane = prefs.getStringSet("zapisane_lata", mutableSetOf(domyslnyRok, wybranyRok.value))?.toMutableSet()
            ?: mutableSetOf(domyslnyRok, wybranyRok.value)
        // Skanowanie danych w poszukiwaniu starych lat
        listaUczniow.forEach { s ->
            s.obecnosci.forEach { zapisane.add(it.rok) }
            s.oceny.forEach { zapisane.add(it.rok) }
            s.rozgrzewki.forEach { zapisane.add(it.rok) }
        }
        // Years found in the data are saved so they stay in the list on later calls.
        prefs.edit().putStringSet("zapisane_lata", zapisane).apply()
        // Sorted in plain string order. For years written like 2025/2026, this is also
        // chronological order.
        return zapisane.sorted()
    }

    /**
     * Sets the state first so the UI recomposes, then persists the choice and adds it to the saved
     * years that pobierzDostepneLata reads.
     */
    fun ustawRok(nowyRok: String) {
        wybranyRok.value = nowyRok
        prefs.edit().putString("wybrany_rok", nowyRok).apply()
        val zapisane = prefs.getStringSet("zapisane_lata", mutableSetOf(domyslnyRok))?.toMutableSet() ?: mutableSetOf(domyslnyRok)
        zapisane.add(nowyRok)
        prefs.edit().putStringSet("zapisane_lata", zapisane).apply()
    }

    /**
     * Like the other writers, returns the launched Job.
     */
    fun dodajUcznia(im: String, na: String, kl: String) = viewModelScope.launch {
        dao.dodajStudenta(Student(imie = im, nazwisko = na, klasa = kl))
    }

    fun edytujUcznia(s: Student) = viewModelScope.launch { dao.aktualizujStudenta(s) }
    fun usunUcznia(s: Student) = viewModelScope.launch { dao.usunUcznia(s) }

    // Zapis daje adekwatną datę i rok
    fun zapiszStatus(id: Int, st: String) = viewModelScope.launch {
        // LocalDate.toString gives the ISO form, e.g. 2025-03-14.
        dao.dodajObecnosc(Obecnosc(studentId = id, status = st, data = LocalDate.now().toString(), semestr = aktualnySemestr.intValue, rok = wybranyRok.value))
    }

    // ROZGRZEWKA
    fun zapiszRozgrzewke(id: Int, oc: String) = viewModelScope.launch {
        dao.dodajRozgrzewke(Rozgrzewka(
            studentId = id,
            ocena = oc,
            data = LocalDate.now().toString(),
            semestr = aktualnySemestr.intValue,
            rok = wybranyRok.value
        ))
    }

    fun zapiszZwolnienie(z: ZwolnienieDluga) = viewModelScope.launch { dao.dodajZwolnienie(z) }


    /**
     * Updates an existing grade instead of adding a second one when the same test name, ignoring
     * case, exists for this student in the current semester and year. Example: a stored Sprint
     * grade with ocena 4, saved again with a blank ocena and wynik 12.5, keeps ocena 4, takes
     * wynik 12.5 and takes the form's date.
     */
    fun zapiszOceny(studentId: Int, nazwaTestu: String, ocena: String, wynik: String, data: String) = viewModelScope.launch {
        // Pobieramy listę uczniów
        val studenci = uczniowie.first()
        // If the student is not in the snapshot, stats is null and a new grade is inserted.
        val stats = studenci.find { it.student.id == studentId }

        // Szukamy oceny z danego testu w BIEŻĄCYM SEMESTRZE i roku
        val istniejacaOcena = stats?.oceny?.find {
            it.nazwa.equals(nazwaTestu, ignoreCase = true) &&
                    it.semestr == aktualnySemestr.intValue &&
                    it.rok == wybranyRok.value
        }

        if (istniejacaOcena != null) {
            val nowyWynik = if (wynik.isNotBlank()) wynik else istniejacaOcena.wynik

            // Nadpisujemy również datę podaną w formularzu
            val nowaOcena = istniejacaOcena.copy(
                ocena = if (ocena.isNotBlank()) ocena else istniejacaOcena.ocena,
                wynik = nowyWynik,
                data = data
            )
            dao.aktualizujOcene(nowaOcena)

        } else {
            dao.dodajOcene(Ocena(
                studentId = studentId,
                nazwa = nazwaTestu,
                ocena = ocena,
                wynik = wynik,
                data = data,
                semestr = aktualnySemestr.intValue,
                rok = wybranyRok.value
            ))
        }
    }

    // AWANS KLAS I ZMIANA LAT ZA JEDNYM RAZEM
    fun awansujKlasy(lista: List<StudentWithStats>) = viewModelScope.launch {
        // 1. Przesunięcie czasu (z np. 2025/2026 na 2026/2027)
        val czesci = wybranyRok.value.split("/")
        // A year such as 2025/2026 becomes 2026/2027. A part that is not a number is replaced by
        // the fallback in that position before one is added. Any other shape leaves the year
        // unchanged, but classes are still promoted.
        if (czesci.size == 2){
            val rok1 = (czesci[0].toIntOrNull() ?: 2025) + 1
            val rok2 = (czesci[1].toIntOrNull() ?: 2026) + 1
            val nowyRok = "$rok1/$rok2"
            ustawRok(nowyRok)
        }

        for (uczen in lista) {
            val obecnaKlasa = uczen.student.klasa
            // All digits are joined, so 3a gives 3. A class with no digits is skipped.
            val numerKlasy = obecnaKlasa.filter { it.isDigit() }.toIntOrNull()

            if (numerKlasy != null) {
                if (numerKlasy >= 8) {
                    // Klasa 8 i wyżej -> usunięcie ucznia
                    dao.usunUcznia(uczen.student)
                } else {
                    // Pozostałe klasy -> Normalny awans
                    val nowaKlasa = obecnaKlasa.replace(numerKlasy.toString(), (numerKlasy + 1).toString())
                    dao.aktualizujStudenta(uczen.student.copy(klasa = nowaKlasa))
                }
            }
        }
    }

    /**
     * Writes one line per record, with the tag first and fields separated by |. Each STUD line is
     * followed by that student's records, which is the order wgrajBackupTekstowy relies on. Text
     * fields go through zakoduj, so that a | or a line break in them stays inside the field.
     */
    fun generujTekstBackup(lista: List<StudentWithStats>): String {
        val sb = StringBuilder()
        lista.forEach { s ->
            sb.append("STUD|${zakoduj(s.student.imie)}|${zakoduj(s.student.nazwisko)}|${zakoduj(s.student.klasa)}\n")
            s.obecnosci.forEach { sb.append("OBEC|${zakoduj(it.status)}|${zakoduj(it.data)}|${it.semestr}|${zakoduj(it.rok)}\n") }
            s.oceny.forEach { sb.append("OCEN|${zakoduj(it.nazwa)}|${zakoduj(it.ocena)}|${zakoduj(it.wynik)}|${zakoduj(it.data)}|${it.semestr}|${zakoduj(it.rok)}\n") }
            // Zapisywanie rozgrzewki do backupu
            s.rozgrzewki.forEach { sb.append("ROZG|${zakoduj(it.ocena)}|${zakoduj(it.data)}|${it.semestr}|${zakoduj(it.rok)}\n") }
            // Exemptions carry no semester or year.
            s.zwolnienia.forEach { sb.append("ZWOL|${zakoduj(it.powod)}|${zakoduj(it.dataOd)}|${zakoduj(it.dataDo)}\n") }
        }
        return sb.toString()
    }

    /**
     * Writes %, | and line breaks as %25, %7C, %0A and %0D. odkoduj turns them back, %25 last, so
     * that a % written out is not read as the start of another one.
     */
    private fun zakoduj(pole: String) = pole.replace("%", "%25").replace("|", "%7C").replace("\n", "%0A").replace("\r", "%0D")
    private fun odkoduj(pole: String) = pole.replace("%7C", "|").replace("%0A", "\n").replace("%0D", "\r").replace("%25", "%")

    /**
     * Rebuilds records from text made by generujTekstBackup. idUcznia holds the id of the last
     * STUD line, and record lines before any STUD line are skipped. So is a line with fewer fields
     * than its tag needs or a semester that is not a number, and after a short STUD line, the
     * records under it. A record that the reused student already has is not added again.
     */
    fun wgrajBackupTekstowy(tresc: String) = viewModelScope.launch {
        val linie = tresc.lines()
        var idUcznia = -1
        // The reused student's records without their ids; each one matches off one equal line.
        var istniejace = mutableListOf<Any>()
        // Snapshot of the students present before the import, used to match STUD lines.
        val studenci = dao.pobierzWszystkich().first()

        linie.forEach { linia ->
            val dane = linia.split("|").map { odkoduj(it) }
            val potrzebnePola = when (dane[0]) { "STUD", "ZWOL" -> 4; "OBEC", "ROZG" -> 5; "OCEN" -> 7; else -> 2 }
            if (dane[0] == "STUD" && dane.size < potrzebnePola) idUcznia = -1
            if (dane.size >= potrzebnePola) {
                when (dane[0]) {
                    "STUD" -> {
                        // A student with the same first name, surname and class is reused instead
                        // of being inserted again.
                        val juzIstnieje = studenci.find { it.student.imie == dane[1] && it.student.nazwisko == dane[2] && it.student.klasa == dane[3] }
                        if (juzIstnieje == null) {
                            // The id returned by the insert links the following records to the new
                            // student.
                            idUcznia = dao.dodajStudenta(Student(imie = dane[1], nazwisko = dane[2], klasa = dane[3])).toInt()
                        } else {
                            idUcznia = juzIstnieje.student.id
                        }
                        istniejace = juzIstnieje?.run {
                            obecnosci.map { it.copy(id = 0) } + oceny.map { it.copy(id = 0) } + rozgrzewki.map { it.copy(id = 0) } + zwolnienia.map { it.copy(id = 0) }
                        }.orEmpty().toMutableList()
                    }
                    "OBEC" -> {
                        if (idUcznia != -1) {
                            Obecnosc(studentId = idUcznia, status = dane[1], data = dane[2], semestr = dane[3].toIntOrNull() ?: return@forEach, rok = dane[4]).let { if (!istniejace.remove(it)) dao.dodajObecnosc(it) }
                        }
                    }
                    "OCEN" -> {
                        if (idUcznia != -1) {
                            Ocena(studentId = idUcznia, nazwa = dane[1], ocena = dane[2], wynik = dane[3], data = dane[4], semestr = dane[5].toIntOrNull() ?: return@forEach, rok = dane[6]).let { if (!istniejace.remove(it)) dao.dodajOcene(it) }
                        }
                    }
                    // Wczytywanie rozgrzewki z pliku
                    "ROZG" -> {
                        if (idUcznia != -1) {
                            Rozgrzewka(studentId = idUcznia, ocena = dane[1], data = dane[2], semestr = dane[3].toIntOrNull() ?: return@forEach, rok = dane[4]).let { if (!istniejace.remove(it)) dao.dodajRozgrzewke(it) }
                        }
                    }
                    "ZWOL" -> {
                        if (idUcznia != -1) {
                            ZwolnienieDluga(studentId = idUcznia, powod = dane[1], dataOd = dane[2], dataDo = dane[3]).let { if (!istniejace.remove(it)) dao.dodajZwolnienie(it) }
                        }
                    }
                }
            }
        }
    }

    // Rok szkolny dzisiejszej daty, np. 2025/2026; nowy rok zaczyna się 1 września
    private fun wyliczDomyslnyRocznik(): String {
        val dzis = LocalDate.now()
        val start = if (dzis.monthValue >= 9) dzis.year else dzis.year - 1
        return "$start/${start + 1}"
    }

    fun przygotujDoEksportu() {
        // Runs on the IO dispatcher because it touches the database directly.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val db = db.openHelper.writableDatabase
                val cursor = db.query("PRAGMA wal_checkpoint(FULL)", arrayOf<Any>())
                // Moving the cursor makes the statement actually run, and use closes it. Any failure
                // is ignored.
                cursor.use { it.moveToFirst() }
            } catch (e: Exception) {}
        }
    }
}
