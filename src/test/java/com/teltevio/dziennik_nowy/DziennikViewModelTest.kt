/*
 * Robolectric tests that call DziennikViewModel directly and check what its writes leave in the
 * Room database. Each write returns a Job, and czekaj pumps the main looper until that job ends.
 * Reads take the first emission of vm.uczniowie inside runBlocking, and dodaj inserts students
 * straight through the dao.
 */
package com.teltevio.dziennik_nowy

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules under the jobs, through the view model and its Room database. */
@RunWith(RobolectricTestRunner::class)
class DziennikViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * JUnit builds a new instance for each test, so each test has its own view model.
     */
    private val vm = DziennikViewModel(app)

    /** Runs the main looper, where viewModelScope resumes, until the launched write ends. */
    private fun Job.czekaj() {
        while (!isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets work on other threads move on between idles.
            Thread.sleep(1)
        }
    }

    private fun uczniowie() = runBlocking { vm.uczniowie.first() }

    private fun dodaj(klasa: String) = runBlocking { AppDatabase.get(app).dao().dodajStudenta(Student(imie = "Ala", nazwisko = "Kot", klasa = klasa)).toInt() }

    @Test fun sameTestNameUpdatesItOnlyInTheSameSemesterAndYear() {
        val id = dodaj("3a")
        vm.zapiszOceny(id, "Sprint", "4", "12", "2026-01-01").czekaj()
        // The name differs only in case and the mark is blank. The expected record keeps the first
        // name and mark 4 and takes the new result and date.
        vm.zapiszOceny(id, "SPRINT", "", "11", "2026-01-02").czekaj()
        assertEquals(listOf("Sprint 4 11 2026-01-02"), uczniowie()[0].oceny.map { "${it.nazwa} ${it.ocena} ${it.wynik} ${it.data}" })
        vm.aktualnySemestr.intValue = 2
        // Semester 2 makes the same name a second, separate record.
        vm.zapiszOceny(id, "Sprint", "5", "10", "2026-03-01").czekaj()
        assertEquals(2, uczniowie()[0].oceny.size)
    }

    @Test fun promotionKeepsAYearNotLikeXYAndSkipsAClassWithoutDigits() {
        dodaj("3a")
        dodaj("ab")
        vm.ustawRok("2025")
        // The year "2025" is kept as it is, and the class "ab" is left unchanged.
        vm.awansujKlasy(uczniowie()).czekaj()
        assertEquals("2025", vm.wybranyRok.value)
        assertEquals(listOf("4a", "ab"), uczniowie().map { it.student.klasa })
    }

    @Test fun importSkipsRecordsBeforeTheFirstStudentAndReusesAnExistingOne() {
        dodaj("3a")
        // The OBEC line comes before any STUD and is dropped. The STUD line matches the student
        // already stored, so single() shows no duplicate, and the ROZG line attaches to that
        // student.
        vm.wgrajBackupTekstowy("OBEC|Ćwiczy|2026-01-01|1|2025/2026\nSTUD|Ala|Kot|3a\nROZG|5|2026-01-02|1|2025/2026\n").czekaj()
        val s = uczniowie().single()
        assertEquals(0, s.obecnosci.size)
        assertEquals(1, s.rozgrzewki.size)
    }

    @Test fun importSkipsLinesWithTooFewFieldsOrASemesterNotANumberAndGoesOn() {
        // Skipped: OBEC with two fields, ROZG with semester "I", and a STUD with three fields. The
        // ROZG after the short STUD is not given to the earlier student, so its warm-up count
        // stays 0.
        vm.wgrajBackupTekstowy("STUD|Ala|Kot|3a\nOBEC|Ćwiczy\nROZG|5|2026-01-02|I|2025/2026\nOCEN|Sprint|4|12|2026-01-01|1|2025/2026\nSTUD|Ola|Nowak\nROZG|4|2026-01-03|1|2025/2026\n").czekaj()
        val s = uczniowie().single()
        assertEquals(listOf(0, 1, 0), listOf(s.obecnosci.size, s.oceny.size, s.rozgrzewki.size))
    }

    @Test fun exportedBackupImportedIntoAnEmptyDatabaseGivesTheSameRecordsAndASecondImportAddsNone() {
        val id = dodaj("3a")
        vm.zapiszStatus(id, "Ćwiczy").czekaj()
        // A "|" in the test name and a newline in the reason check that the export text survives
        // its own separators.
        vm.zapiszOceny(id, "Sprint|60 m", "4", "12", "2026-01-01").czekaj()
        vm.zapiszRozgrzewke(id, "5").czekaj()
        vm.zapiszZwolnienie(ZwolnienieDluga(studentId = id, powod = "Kontuzja\nkolana", dataOd = "2026-01-01", dataDo = "2026-02-01")).czekaj()
        val kopia = vm.generujTekstBackup(uczniowie())
        // Room does not allow clearAllTables on the main thread, hence Dispatchers.IO.
        runBlocking(Dispatchers.IO) { AppDatabase.get(app).clearAllTables() }
        vm.wgrajBackupTekstowy(kopia).czekaj()
        assertEquals(kopia, vm.generujTekstBackup(uczniowie()))
        // A second import of the same text must leave the export unchanged, so no record is added
        // twice.
        vm.wgrajBackupTekstowy(kopia).czekaj()
        assertEquals(kopia, vm.generujTekstBackup(uczniowie()))
    }
}
