/*
 * Room row in table oceny, tied to a student by studentId; wynik may be omitted when constructing
 * one.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "oceny") 
data class Ocena(
    @PrimaryKey(autoGenerate = true) val id: Int = 0, 
    val studentId: Int, 
    val nazwa: String, 
    val ocena: String, 
    val wynik: String = "", 
    val data: String, 
    val semestr: Int, 
    val rok: String
)
