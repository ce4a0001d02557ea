/*
 * Turns a list index into a key by passing items[index] to the selector.
 */
package com.teltevio.dziennik_nowy

class GradeScreenItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
