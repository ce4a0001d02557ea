/*
 * Screen for one test's marks for the whole list: the test's name, its date (today by default) and
 * one GradeScreenItemContent row a student. Saving stores the marks of every student with text in
 * either field through vm.zapiszOceny and goes back; with no test name nothing is saved.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate

@Composable
fun GradeScreen(uczniowie: List<StudentWithStats>, vm: DziennikViewModel, powrot: () -> Unit) {
    var nazwa by remember { mutableStateOf("") }
    var data by remember { mutableStateOf(LocalDate.now().toString()) }
    val writtenGrades = remember { mutableStateMapOf<Int, String>() }
    val oralGrades = remember { mutableStateMapOf<Int, String>() }
    Column(Modifier.fillMaxSize().padding(8.dp)) {
        OutlinedTextField(value = nazwa, onValueChange = { nazwa = it }, label = { Text("Nazwa testu") })
        OutlinedTextField(value = data, onValueChange = { data = it }, label = { Text("Data") })
        LazyColumn(Modifier.weight(1f)) {
            items(uczniowie.size, contentType = GradeScreenItemContentType(GradeScreenDefaultKey, uczniowie)) {
                GradeScreenItemContent(uczniowie, writtenGrades, oralGrades).Content(this, it)
            }
        }
        Row {
            TextButton(onClick = powrot) { Text("Wróć") }
            Button(onClick = {
                if (nazwa.isNotBlank()) {
                    uczniowie.forEach {
                        val id = it.student.id
                        if (!writtenGrades[id].isNullOrBlank() || !oralGrades[id].isNullOrBlank()) {
                            vm.zapiszOceny(id, nazwa, writtenGrades[id] ?: "", oralGrades[id] ?: "", data)
                        }
                    }
                    powrot()
                }
            }) { Text("Zapisz oceny") }
        }
    }
}
