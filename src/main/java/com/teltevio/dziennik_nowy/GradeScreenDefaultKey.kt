/*
 * Key selector that ignores its argument and returns null for every item.
 */
package com.teltevio.dziennik_nowy

object GradeScreenDefaultKey : (Any?) -> Any?
{
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
