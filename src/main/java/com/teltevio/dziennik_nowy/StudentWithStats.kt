/*
 * Query result pairing one Student with rows from four tables whose studentId matches its id; Room
 * fills each list with separate queries.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Embedded
import androidx.room.Relation

data class StudentWithStats(
    @Embedded val student: Student, 
    @Relation(parentColumn = "id", entityColumn = "studentId") val obecnosci: List<Obecnosc>, 
    @Relation(parentColumn = "id", entityColumn = "studentId") val oceny: List<Ocena>, 
    @Relation(parentColumn = "id", entityColumn = "studentId") val rozgrzewki: List<Rozgrzewka>, 
    @Relation(parentColumn = "id", entityColumn = "studentId") val zwolnienia: List<ZwolnienieDluga>
)
