package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

/**
 * Action that places this row's whole Student object in idUsunState; no deletion happens in this
 * class.
 */
internal class ListScreenRemoveStudentAction(private val item: StudentWithStats, private val idUsunState: MutableState<Student?>) : () -> Unit
{
    override fun invoke() {
        idUsunState.value = item.student
    }
}
