/*
 * Room row in table zwolnienia: a long exemption of a student (reason, from, to), tied to the
 * student by studentId and read back through StudentWithStats.zwolnienia.
 */
package com.teltevio.dziennik_nowy

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "zwolnienia")
data class ZwolnienieDluga(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentId: Int,
    val powod: String,
    val dataOd: String,
    val dataDo: String
)
