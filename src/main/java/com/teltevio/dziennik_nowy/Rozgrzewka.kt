/*
 * Room row in table rozgrzewka, tied to a student by studentId and read back through
 * StudentWithStats.rozgrzewki.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "rozgrzewka") 
data class Rozgrzewka(
    @PrimaryKey(autoGenerate = true) val id: Int = 0, 
    val studentId: Int, 
    val ocena: String, 
    val data: String, 
    val semestr: Int, 
    val rok: String
)
