/*
 * Declares one observable read that joins each student with related rows, plus suspend inserts,
 * updates and deletes for the entities.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface DziennikDao {
    @Transaction @Query("SELECT * FROM uczniowie") fun pobierzWszystkich(): Flow<List<StudentWithStats>>
    /**
     * Returns the generated row id of the new student.
     */
    @Insert suspend fun dodajStudenta(s: Student): Long
    @Update suspend fun aktualizujStudenta(s: Student)
    /**
     * Delete matches by primary key, so the passed Student needs its stored id.
     */
    @Delete suspend fun usunUcznia(s: Student)
    @Insert suspend fun dodajObecnosc(o: Obecnosc)
    @Insert suspend fun dodajOcene(o: Ocena)
    @Update suspend fun aktualizujOcene(o: Ocena)
    @Insert suspend fun dodajRozgrzewke(r: Rozgrzewka)
    @Insert suspend fun dodajZwolnienie(z: ZwolnienieDluga)
}
