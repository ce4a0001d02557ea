/*
 * Action that passes this row's student id and the fixed status "Niedyspoz." to vm.zapiszStatus.
 */
package com.teltevio.dziennik_nowy

internal class ListScreenStatusIndisposed(private val vm: DziennikViewModel, private val item: StudentWithStats) : () -> Unit
{
    override fun invoke() {
        vm.zapiszStatus(item.student.id, "Niedyspoz.")
    }
}
