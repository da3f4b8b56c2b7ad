/*
 * Runs a block inside a SQLite transaction and marks it successful only when the block returns
 * normally, so an exception rolls it back.
 */
package database

import android.database.sqlite.SQLiteDatabase

inline fun <T> runInTransaction(
  database: SQLiteDatabase,
  exclusive: Boolean = true,
  block: (database: SQLiteDatabase) -> T,
): T {
  when {
    exclusive -> database.beginTransaction()
    else -> database.beginTransactionNonExclusive()
  }
  
  return try {
    block(database).also { database.setTransactionSuccessful() }
  } finally {
    database.endTransaction()
  }
}
