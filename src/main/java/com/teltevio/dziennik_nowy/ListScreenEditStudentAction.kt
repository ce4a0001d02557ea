package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

/**
 * Action that sets the shared state to this row's Student, replacing whatever it held before.
 */
internal class ListScreenEditStudentAction(private val item: StudentWithStats, private val edycjaUczniaState: MutableState<Student?>) : () -> Unit
{
    override fun invoke() {
        edycjaUczniaState.value = item.student
    }
}
