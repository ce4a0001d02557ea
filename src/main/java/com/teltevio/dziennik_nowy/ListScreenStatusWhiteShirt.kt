/*
 * Action that passes this row's student id and the fixed status "Biała kosz." to vm.zapiszStatus.
 */
package com.teltevio.dziennik_nowy

internal class ListScreenStatusWhiteShirt(private val vm: DziennikViewModel, private val item: StudentWithStats) : () -> Unit
{
    override fun invoke() {
        vm.zapiszStatus(item.student.id, "Biała kosz.")
    }
}
