package com.teltevio.dziennik_nowy

import androidx.compose.runtime.MutableState

/**
 * Action that places this row's whole Student object in uczenDoUsunieciaState; no deletion
 * happens in this class.
 */
internal class ListScreenRemoveStudentAction(private val item: StudentWithStats, private val uczenDoUsunieciaState: MutableState<Student?>) : () -> Unit
{
    override fun invoke() {
        uczenDoUsunieciaState.value = item.student
    }
}
