/*
 * Room database whose only entity is TileEntity, using TileTypeConverters. get builds it lazily
 * and caches it in instance.
 */
package fr.pelsario.map.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [TileEntity::class], version = 2, exportSchema = true)
@TypeConverters(TileTypeConverters::class)
abstract class TileDatabase : RoomDatabase() {
    abstract fun tileDao(): TileDao

    companion object {
        private const val NAME = "pelsario-map-tiles.db"

        @JvmField
        @Volatile
        var instance: TileDatabase? = null

        /**
         * Double-checked locking: the volatile field is read without a lock and checked again
         * inside synchronized, so concurrent first calls build one database. The application
         * context keeps a short-lived context from being held.
         */
        fun get(context: Context): TileDatabase =
            instance ?: synchronized(this) {
                instance ?: Room
                    .databaseBuilder(
                        context.applicationContext,
                        TileDatabase::class.java,
                        NAME,
                    ).build()
                    .also { instance = it }
            }
    }
}
