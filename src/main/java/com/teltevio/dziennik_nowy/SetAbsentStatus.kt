/*
 * Records the "Nieobecny" status for the held student's id through the view model.
 */
package com.teltevio.dziennik_nowy

internal class SetAbsentStatus(private val vm: DziennikViewModel, private val item: StudentWithStats) : () -> Unit {
    override fun invoke() { vm.zapiszStatus(item.student.id, "Nieobecny") }
}
