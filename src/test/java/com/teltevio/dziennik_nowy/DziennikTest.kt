package com.teltevio.dziennik_nowy

import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The jobs, each driven through the real MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DziennikTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun uruchom() = ActivityScenario.launch(MainActivity::class.java)

    private fun czekajNa(tekst: String) = rule.waitUntil(5000) { rule.onAllNodesWithText(tekst, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun dodaj(imie: String, nazwisko: String, klasa: String) {
        rule.onNodeWithText("Imię").performTextInput(imie)
        rule.onNodeWithText("Nazwisko").performTextInput(nazwisko)
        rule.onNodeWithText("Klasa").performTextInput(klasa)
        rule.onNodeWithText("Dodaj ucznia").performClick()
        czekajNa("$imie $nazwisko ($klasa)")
    }

    @Test fun startShowsStudentsOfTheDatabase() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        kotlinx.coroutines.runBlocking { AppDatabase.get(app).dao().dodajStudenta(Student(imie = "Ala", nazwisko = "Kot", klasa = "3a")) }
        uruchom()
        czekajNa("Ala Kot (3a)")
    }

    @Test fun addedStudentShowsInTheList() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        rule.onNodeWithText("Imię").assertTextEquals("Imię", "")
    }

    @Test fun eachStatusIsRecordedAndCounted() {
        uruchom()
        dodaj("Ala", "Kot", "3a")
        val statusy = listOf("Ćwiczy", "Niećwiczący", "Niedyspoz.", "Brak stroju", "Biała kosz.", "Nieobecny", "Zawody")
        statusy.forEach { rule.onNodeWithText(it).performClick() }
        rule.onNodeWithText("Ćwiczy").performClick()
        czekajNa("Ćwiczy: 2, Niećwiczący: 1, Niedyspoz.: 1, Brak stroju: 1, Biała kosz.: 1, Nieobecny: 1, Zawody: 1")
    }

    @Test fun studentStaysAfterTheActivityIsRestarted() {
        uruchom().use { dodaj("Ala", "Kot", "3a") }
        uruchom()
        czekajNa("Ala Kot (3a)")
    }
}
