/*
 * Builds the Room database holding the five entity tables and exposes the single DAO through which
 * callers read and write them.
 */
package com.teltevio.dziennik_nowy

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Student::class, Obecnosc::class, Ocena::class, Rozgrzewka::class, ZwolnienieDluga::class], version = 1)
abstract class AppDatabase : RoomDatabase() {
    abstract fun dao(): DziennikDao
    companion object {
        /**
         * Each call builds a new instance; fallbackToDestructiveMigration drops and recreates all
         * tables on a version change, losing stored rows.
         */
        fun get(ctx: Context): AppDatabase = Room.databaseBuilder(
            ctx.applicationContext, 
            AppDatabase::class.java, 
            "dziennik_wf_final_v1" 
        ).fallbackToDestructiveMigration().build()
    }
}
