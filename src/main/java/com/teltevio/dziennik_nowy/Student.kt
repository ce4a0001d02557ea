/*
 * Room row in table uczniowie; its generated id is the key the related tables reference through
 * studentId.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "uczniowie") 
data class Student(
    @PrimaryKey(autoGenerate = true) val id: Int = 0, 
    val imie: String, 
    val nazwisko: String, 
    val klasa: String
)
