/*
 * Room row in table obecnosc, tied to a student through studentId.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "obecnosc") 
data class Obecnosc(
    @PrimaryKey(autoGenerate = true) val id: Int = 0, 
    val studentId: Int, 
    val status: String, 
    val data: String, 
    val semestr: Int, 
    val rok: String
)
