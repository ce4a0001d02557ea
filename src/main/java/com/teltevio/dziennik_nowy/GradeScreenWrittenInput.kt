/*
 * Writes each edit of the written-grade field into the shared map under this row's student id,
 * replacing earlier text.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class GradeScreenWrittenInput(private val writtenGrades: SnapshotStateMap<Int, String>, private val item: StudentWithStats) : (String) -> Unit
{
    override fun invoke(it: String) {
        writtenGrades[item.student.id] = it
    }
}
