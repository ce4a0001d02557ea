/*
 * Writes the held student's id into oknoZD, which SaveZwolnienie later reads and resets to null.
 */
package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

internal class OpenAbsenceWindow(private val item: StudentWithStats, private val oknoZD: MutableState<Int?>) : () -> Unit {
    override fun invoke() { oknoZD.value = item.student.id }
}
