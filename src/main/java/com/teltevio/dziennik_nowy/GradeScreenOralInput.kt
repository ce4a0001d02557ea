/*
 * Writes each edit of the oral-grade field into the shared map under this row's student id,
 * overwriting earlier text.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class GradeScreenOralInput(private val oralGrades: SnapshotStateMap<Int, String>, private val item: StudentWithStats) : (String) -> Unit
{
    override fun invoke(it: String) {
        oralGrades[item.student.id] = it
    }
}
