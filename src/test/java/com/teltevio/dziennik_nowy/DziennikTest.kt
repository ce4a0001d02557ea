/*
 * Robolectric UI tests that launch the real MainActivity through ActivityScenario and drive the
 * Compose screen by the texts of its nodes, as a user would. Before each launch, uruchom installs
 * an executor delegate that sends Room's background work and main-thread posts through the main
 * looper. zamknij closes every launched scenario and removes that delegate, and nowaFabryka clears
 * the cached ViewModel factory before each test. Since database writes reach the screen
 * asynchronously, tests wait with czekajNa for an expected text rather than asserting at once. The
 * file-picker tests register streams on Robolectric's shadow content resolver and answer the
 * picker's intent with a Uri.
 */
package com.teltevio.dziennik_nowy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The jobs, each driven through the real MainActivity, on a screen tall enough for every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DziennikTest {
    /**
     * The empty rule launches no activity itself; it attaches to whatever ActivityScenario starts,
     * so a test decides when to launch and can launch twice.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Holds every scenario launched, so the teardown closes all of them, including both activities
     * of a restart test.
     */
    private val scenariusze = mutableListOf<ActivityScenario<MainActivity>>()

    /**
     * The rule runs Compose's effects unconfined, so a Room flow that emits on Room's own threads
     * would write the list's state off the main thread and the screen could miss the last write.
     * Room's work therefore runs on the main looper, so its flows reach the screen on the main
     * thread, as they do on a device.
     */
    private object RoomNaGlownymWatku : TaskExecutor() {
        // Posting instead of running inline defers Room's work until the looper is idled.
        override fun executeOnDiskIO(runnable: Runnable) { Handler(Looper.getMainLooper()).post(runnable) }
        override fun postToMainThread(runnable: Runnable) = executeOnDiskIO(runnable)
        // Only a caller on the main looper counts as the main thread.
        override fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
    }

    private fun uruchom(): ActivityScenario<MainActivity> {
        // The delegate is set before the launch so the activity's Room flows already use it.
        ArchTaskExecutor.getInstance().setDelegate(RoomNaGlownymWatku)
        return ActivityScenario.launch(MainActivity::class.java).also { scenariusze += it }
    }

    @After fun zamknij() {
        scenariusze.forEach { it.close() }
        // A null delegate puts back the default executor for whatever runs next.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    /**
     * The ViewModel factory is a static singleton that keeps the first test's Application, whose
     * files would outlive that test; each test drops it so the activity gets its own.
     */
    @Before fun nowaFabryka() = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").run {
        // The field is static, so both the receiver and the new value passed to set are null.
        isAccessible = true
        set(null, null)
    }

    /**
     * substring = true lets a fragment match a longer text, for example "Zwolnienie: Kontuzja"
     * matches the whole exemption line. The wait ends when at least one node matches and fails
     * after 5000 ms.
     */
    private fun czekajNa(tekst: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(tekst, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun dodaj(imie: String, nazwisko: String, klasa: String) {
        // Each form field is found by its label text.
        rule.onNodeWithText("Imię").performTextInput(imie)
        rule.onNodeWithText("Nazwisko").performTextInput(nazwisko)
        rule.onNodeWithText("Klasa").performTextInput(klasa)
        rule.onNodeWithText("Dodaj ucznia").performClick()
        czekajNa("$imie $nazwisko ($klasa)")
    }

    @Test fun startShowsStudentsOfTheDatabase() {
        // The student is written before the activity starts, so it can only appear through the
        // list's first load.
        runBlocking { AppDatabase.get(ApplicationProvider.getApplicationContext()).dao().dodajStudenta(Student(imie = "Ala", nazwisko = "Kot", klasa = "3a")) }
        uruchom()
        czekajNa("Ala Kot (3a)")
    }

    @Test fun addedStudentShowsInTheList() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        // The field's texts are its label and its now empty value, which shows the form was
        // cleared after adding.
        rule.onNodeWithText("Imię").assertTextEquals("Imię", "")
    }

    @Test fun eachStatusIsRecordedAndCounted() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        val statusy = listOf("Ćwiczy", "Niećwiczący", "Niedyspoz.", "Brak stroju", "Biała kosz.", "Nieobecny", "Zawody")
        // Each status is clicked once, then Ćwiczy a second time, so the count line should list
        // the statuses in the order of their first clicks.
        statusy.forEach { rule.onNodeWithText(it).performClick() }
        rule.onNodeWithText("Ćwiczy").performClick()
        czekajNa("Ćwiczy: 2, Niećwiczący: 1, Niedyspoz.: 1, Brak stroju: 1, Biała kosz.: 1, Nieobecny: 1, Zawody: 1")
    }

    @Test fun studentStaysAfterTheActivityIsRestarted() {
        // use closes the first activity before the second launch, so the row has to come back from
        // storage.
        uruchom().use { dodaj("Ala", "Kot", "3a") }
        uruchom()
        czekajNa("Ala Kot (3a)")
    }

    @Test fun editedStudentIsSaved() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        rule.onNodeWithText("Edytuj").performClick()
        // The row shows the whole name in one text, and matching is exact by default, so "Kot"
        // finds only the dialog's surname field.
        rule.onNodeWithText("Kot").performTextReplacement("Nowak")
        rule.onNodeWithText("Zapisz").performClick()
        czekajNa("Ala Nowak (3a)")
    }

    @Test fun studentIsDeletedOnlyAfterConfirmation() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        rule.onNodeWithText("Usuń").performClick()
        rule.onNodeWithText("Anuluj").performClick()
        rule.onNodeWithText("Usuń").performClick()
        // With the dialog open, two nodes read Usuń: the row's button and the dialog's confirm
        // button, which is taken as the last node.
        rule.onAllNodesWithText("Usuń").onLast().performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Ala Kot (3a)").fetchSemanticsNodes().isEmpty() }
    }

    @Test fun warmUpMarkAndExemptionShowInTheRow() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        rule.onNodeWithText("Rozgrzewka").performClick()
        rule.onNodeWithText("Ocena").performTextInput("5")
        rule.onNodeWithText("Zapisz").performClick()
        czekajNa("Rozgrzewka: 5")
        rule.onNodeWithText("Zwolnienie").performClick()
        rule.onNodeWithText("Powód").performTextInput("Kontuzja")
        rule.onNodeWithText("Od").performTextInput("2026-01-01")
        rule.onNodeWithText("Do").performTextInput("2026-02-01")
        rule.onNodeWithText("Zapisz").performClick()
        czekajNa("Zwolnienie: Kontuzja (2026-01-01 – 2026-02-01)")
    }

    private fun wpiszTest(nazwa: String, vararg pola: String) {
        rule.onNodeWithText("Oceny").performClick()
        rule.onNodeWithText("Nazwa testu").performTextInput(nazwa)
        // Texts go, in screen order, to the nodes reading "1-6". Each student gets two values,
        // mark then result, as " Sprint: 12 (4) " shows.
        pola.forEachIndexed { i, tekst -> rule.onAllNodesWithText("1-6")[i].performTextInput(tekst) }
        rule.onNodeWithText("Zapisz oceny").performClick()
    }

    @Test fun gradeScreenSavesOneTestForTheWholeList() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        dodaj("Bartek", "Lis", "3a")
        // The first student gets mark 4 with result 12, the second mark 5 with result 10.
        wpiszTest("Sprint", "4", "12", "5", "10")
        czekajNa(" Sprint: 12 (4) ")
        czekajNa(" Sprint: 10 (5) ")
    }

    @Test fun editedTestKeepsTheMarkLeftBlank() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        // Only the mark and result of the one student are entered. The edit below gives just a new
        // result and leaves the mark field blank, and the expected label keeps mark 4.
        wpiszTest("Sprint", "4", "12")
        czekajNa(" Sprint: 12 (4) ")
        rule.onNodeWithText(" Sprint: 12 (4) ").performClick()
        rule.onNodeWithText("Wynik (12)").performTextInput("11")
        rule.onNodeWithText("Zapisz").performClick()
        czekajNa(" Sprint: 11 (4) ")
    }

    @Test fun rowsShowTheRecordsOfTheChosenSemester() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        rule.onNodeWithText("Ćwiczy").performClick()
        czekajNa("Ćwiczy: 1")
        // The button reads "Semestr 1" at start, so this click switches to semester 2, and Zawody
        // is recorded there; the second click switches back to semester 1.
        rule.onNodeWithText("Semestr 1").performClick()
        rule.onNodeWithText("Zawody").performClick()
        czekajNa("Zawody: 1")
        rule.onNodeWithText("Ćwiczy: 1").assertDoesNotExist()
        rule.onNodeWithText("Semestr 2").performClick()
        czekajNa("Ćwiczy: 1")
        rule.onNodeWithText("Zawody: 1").assertDoesNotExist()
    }

    @Test fun chosenYearSurvivesARestart() {
        runBlocking {
            val dao = AppDatabase.get(ApplicationProvider.getApplicationContext()).dao()
            val id = dao.dodajStudenta(Student(imie = "Ala", nazwisko = "Kot", klasa = "3a")).toInt()
            // A record with this school year lets the year menu offer it.
            dao.dodajObecnosc(Obecnosc(studentId = id, status = "Ćwiczy", data = "2024-10-01", semestr = 1, rok = "2024/2025"))
        }
        uruchom().use {
            czekajNa("Ala Kot (3a)")
            // "Rok" as a substring matches the year button, whose text carries the current year
            // after it.
            rule.onNodeWithText("Rok", substring = true).performClick()
            rule.onNodeWithText("2024/2025").performClick()
            czekajNa("Ćwiczy: 1")
        }
        // The new activity has a new ViewModelStore, so the chosen year has to be read back from
        // storage.
        uruchom()
        czekajNa("Rok 2024/2025")
    }

    @Test fun promotionMovesClassesUpAndTheEighthLeaves() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        dodaj("Ola", "Mak", "8b")
        // Class 3a should become 4a, and the 8b row should disappear.
        rule.onNodeWithText("Awans klas").performClick()
        czekajNa("Ala Kot (4a)")
        rule.waitUntil(5000) { rule.onAllNodesWithText("Ola Mak (8b)").fetchSemanticsNodes().isEmpty() }
    }

    /** Answers the file picker that the click opened with the given Uri. */
    private fun wybierzPlik(scenariusz: ActivityScenario<MainActivity>, przycisk: String, uri: Uri) {
        rule.onNodeWithText(przycisk).performClick()
        scenariusz.onActivity {
            // Takes the intent that the launcher started and answers it with RESULT_OK and the Uri
            // as data, which the contract reads as the chosen document.
            val wywolanie = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(wywolanie.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    @Test fun exportWritesTheBackupToTheChosenFile() {
        val plik = ByteArrayOutputStream()
        val uri = Uri.parse("content://pliki/kopia.txt")
        // Makes openOutputStream on this Uri write into plik.
        shadowOf(ApplicationProvider.getApplicationContext<Application>().contentResolver).registerOutputStream(uri, plik)
        val scenariusz = uruchom()
        dodaj("Ala", "Kot", "3a")
        wybierzPlik(scenariusz, "Eksport", uri)
        // One student with no records gives a single STUD line ending in a newline.
        assertEquals("STUD|Ala|Kot|3a\n", plik.toString())
    }

    @Test fun importReadsTheBackupOfTheChosenFile() {
        val uri = Uri.parse("content://pliki/kopia.txt")
        shadowOf(ApplicationProvider.getApplicationContext<Application>().contentResolver)
            .registerInputStream(uri, "STUD|Ala|Kot|3a\nZWOL|Kontuzja|2026-01-01|2026-02-01\n".byteInputStream())
        wybierzPlik(uruchom(), "Import", uri)
        czekajNa("Ala Kot (3a)")
        czekajNa("Zwolnienie: Kontuzja")
    }
}
