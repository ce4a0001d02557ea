/*
 * Draws one row of the grade list for the student at a given index: the name in a fixed-width
 * column, then a wide written-grade field and a narrow oral-grade field. Both fields read from and
 * write to the two shared SnapshotStateMaps keyed by student id, so typed text outlives
 * recomposition of the row.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class GradeScreenItemContent(private val items: List<Any?>, private val writtenGrades: SnapshotStateMap<Int, String>, private val oralGrades: SnapshotStateMap<Int, String>)
{
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        // Every element of items must be a StudentWithStats, or this cast throws
        // ClassCastException.
        val item: StudentWithStats = items[index] as StudentWithStats

        Row (
            modifier = Modifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Surname comes before first name, in a 110 dp column with tight line height so long
            // names wrap rather than shift the fields.
            Text(
                text = item.student.nazwisko + " " + item.student.imie,
                modifier = Modifier.width(110.dp),
                fontSize = 11.sp,
                lineHeight = 12.sp
            )

            // A student with no entry yet shows an empty field; typed text is stored unchecked, so
            // the 1-6 label is only a hint, and weight(1f) gives this field the row's leftover
            // width.
            OutlinedTextField(
                value = writtenGrades[item.student.id] ?: "",
                onValueChange = GradeScreenWrittenInput(writtenGrades, item),
                label = { Text("1-6") },
                modifier = Modifier.weight(1f).padding(end = 4.dp)
            )

            // Same read and write pattern for oral grades, but held at a fixed 60 dp.
            OutlinedTextField(
                value = oralGrades[item.student.id] ?: "",
                onValueChange = GradeScreenOralInput(oralGrades, item),
                label = { Text("1-6") },
                modifier = Modifier.width(60.dp)
            )
        }
    }
}
