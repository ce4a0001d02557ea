/*
 * Resolves a content type for an index by handing items[index] to the selector.
 */
package com.teltevio.dziennik_nowy

class GradeScreenItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any?
{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
