/*
 * Key or content-type function that ignores its argument and always returns null.
 */
package com.teltevio.dziennik_nowy

object ItemsNullKey : (Any?) -> Any? { override fun invoke(it: Any?) = null }
