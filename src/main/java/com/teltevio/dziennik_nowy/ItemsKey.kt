/*
 * Turns a list index into a key by applying key to items[index].
 */
package com.teltevio.dziennik_nowy

class ItemsKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int) = key(items[index])
}
