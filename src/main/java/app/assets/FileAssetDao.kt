/*
 * Reads and writes rows of the file_asset table through Room, either directly by id or by
 * following the asset ids that itinerary and daily rows hold, and also reports which assets other
 * tables still reference. Each blocking read follows the same path: it acquires a pooled
 * RoomSQLiteQuery, binds its arguments, runs it with Room's query helper, maps the cursor into
 * FileAsset or another result, and then closes the cursor and releases the query in a finally
 * block. Writes go through the nested adapter and statement classes. Each one holds a single SQL
 * string and binds FileAsset fields to its placeholders in column order, and runs between
 * beginTransaction and endTransaction so that a thrown exception rolls the change back.
 * deleteAsset returns a Flow that re-runs its query whenever file_asset or itinerary change.
 */
package app.assets

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import asset.FileAsset

/**
 * Every statement holder below is built once from the same database and reused on each call, so
 * the adapters are shared by all callers of one DAO instance.
 */
class FileAssetDao(private val database: RoomDatabase) : AssetDao {
    companion object {
        /**
         * Returns no converter classes, because every column here binds directly as a long, a
         * String or a 0/1 integer.
         */
        fun getRequiredConverters(): List<Class<*>> {
            return kotlin.collections.emptyList()
        }
    }

    private val insertOrReplaceAdapter = InsertOrReplaceAdapter(database)
    private val deleteAdapter = DeleteAdapter(database)
    private val updateAdapter = UpdateOrAbortAdapter(database)
    private val deleteByIdStatement = DeleteByIdStatement(database)
    /**
     * Pairs a plain INSERT with a plain UPDATE, and Room's upsertion adapter runs the UPDATE only
     * when the INSERT fails on a unique constraint.
     */
    private val insertAdapter = EntityUpsertionAdapter(InsertAdapter(database), UpdateAdapter(database))

   /**
    * Despite the name, this only reads. For one itinerary id it builds a single row holding the
    * photo asset's localPath as background, the logo asset's localPath as logo, and the darkening
    * value. Each scalar subquery yields NULL when the itinerary's asset id is NULL or points at no
    * file_asset row.
    */
   override fun deleteAsset(id: Long): Flow<ItineraryAssets?> {
        val query = RoomSQLiteQuery.acquire("SELECT " +
                "(SELECT file_asset.localPath FROM file_asset WHERE itinerary.photoAssetId = file_asset.id) AS background, " +
                "(SELECT file_asset.localPath FROM file_asset WHERE itinerary.logoAssetId = file_asset.id) AS logo, " +
                "itinerary.homeScreenPhotoDarkening as darkenValue " +
                "FROM itinerary WHERE itinerary.id = ?", 1)
        // The query is not released after a run, because the flow re-executes it with this binding
        // on every table change.
        query.bindLong(1, id)
        // inTransaction is false and both tables are observed, so a write to either file_asset or
        // itinerary triggers call() again and emits a fresh ItineraryAssets.
        return CoroutinesRoom.createFlow(this.database, false, arrayOf("file_asset", "itinerary"), object :
            Callable<ItineraryAssets?> {
            override fun call(): ItineraryAssets? {
                val  cursor: Cursor = query(this@FileAssetDao.database, query, false, null)
                try {
                    // When no itinerary has this id, the flow emits null rather than an object
                    // with empty fields.
                    return if (cursor.moveToFirst()) {
                        val background = if (cursor.isNull(0)) null else cursor.getString(0)
                        val logo = if (cursor.isNull(1)) null else cursor.getString(1)
                        val darkenValue = cursor.getFloat(2)
                        ItineraryAssets(background, logo, darkenValue)
                    } else {
                        null
                    }
                } finally {
                    cursor.close()
                }
            }

            // This is the only release of the pooled query, and it happens when this callable is
            // finalized, after the flow no longer needs it.
            fun finalize() {
                query.release()
            }
        })
    }

    // Next unused negative id: one below the current minimum, or -1.
    override fun count(): Long {
        // Examples: with ids {-3, 2, 7}, MIN is -3, so the result is -4. With ids {1, 5}, or an
        // empty table where MIN is NULL and the comparison is not true, the ELSE branch gives -1.
        val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT CASE WHEN (MIN(id) < 0) THEN MIN(id)-1 ELSE -1 END FROM file_asset", 0)
        // Room rejects this blocking call when the current thread is inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction()
        val  cursor: Cursor = query(this.database, query, false, null)
        try {
            if (cursor.moveToFirst()) {
                val result: Long = cursor.getLong(0)
                return result
            } else {
                // The aggregate always produces one row, so this 0 is only a guard for a cursor
                // with no rows.
                return 0
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    // isUsed is 1 when any table still references the asset.
    override fun getAssetsToDelete(): List<AssetToDelete> {
        // Each UNION branch filters out NULL ids, and UNION removes duplicates, so the IN list
        // holds each referenced asset id once. The id 0 row is never reported.
        val query: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT file_asset.id, file_asset.localPath, \n"
                    + "            CASE WHEN(file_asset.id IN(\n"
                    + "            SELECT logoAssetId FROM itinerary WHERE logoAssetId IS NOT NULL\n"
                    + "            UNION SELECT photoAssetId FROM itinerary WHERE photoAssetId IS NOT NULL\n"
                    + "            UNION SELECT backgroundImageId FROM directories WHERE backgroundImageId IS NOT NULL\n"
                    + "            UNION SELECT videoId FROM directories WHERE videoId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM button WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM overlay_image WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM location WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM daily WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT pdfAssetId FROM daily_document WHERE pdfAssetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM document WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM point_of_interest WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT mapAssetId FROM db_flight WHERE mapAssetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM journal WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM map_overlay WHERE assetId IS NOT NULL\n"
                    + "            UNION SELECT logoAssetId FROM inspiration WHERE logoAssetId IS NOT NULL\n"
                    + "            UNION SELECT assetId FROM auth_itinerary WHERE assetId IS NOT NULL\n"
                    + "            )) THEN 1 ELSE 0 END as isUsed\n"
                    + "            FROM file_asset WHERE file_asset.id != 0",
            0
        )
        this.database.assertNotSuspendingTransaction()
        val  cursor: Cursor = query(this.database, query, false, null)
        try {
            // The list is sized from the cursor's row count so that adding rows does not grow it.
            val result = ArrayList<AssetToDelete>(cursor.count)
            while (cursor.moveToNext()) {
                val id: Long = cursor.getLong(0)
                val localPath: String? = if (cursor.isNull(1)) null else cursor.getString(1)
                // The CASE produces 1 or 0, so any non-zero value counts as used.
                val isUsed: Boolean = cursor.getInt(2) != 0
                result.add(AssetToDelete(id, localPath, isUsed))
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }


    /**
     * Returns the file_asset row that the itinerary's logoAssetId points to. The result is null
     * when the itinerary is missing or its logoAssetId is NULL, because id = NULL matches no row.
     */
    override fun getAssetPath(id: Long): FileAsset? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM file_asset WHERE id = (SELECT logoAssetId FROM itinerary WHERE itinerary.id = ?)", 1
        )
        query.bindLong(1, id)
        this.database.assertNotSuspendingTransaction()
        val  cursor = query(this.database, query, false, null)
        try {
            // The indices are looked up by name because SELECT * does not fix the column order,
            // and a column missing from the table throws here before any row is read.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mimeType")
            val localPathIndex = getColumnIndexOrThrow(cursor, "localPath")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val urlIndex = getColumnIndexOrThrow(cursor, "url")
            val shouldDownloadFreshFileIndex = getColumnIndexOrThrow(cursor, "shouldDownloadFreshFile")
            // The id is matched as the primary key, so at most one row is expected and only the
            // first is mapped.
            return if (cursor.moveToFirst()) {
                // The constructor arguments are positional and follow the order id, mimeType,
                // localPath, fileName, url, shouldDownloadFreshFile. The stored 0/1 flag is turned
                // back into a Boolean.
                val fileAsset = FileAsset(
                    cursor.getLong(idIndex),
                    cursor.getString(mimeTypeIndex),
                    if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex),
                    if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex),
                    if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex),
                    cursor.getInt(shouldDownloadFreshFileIndex) != 0
                )
                fileAsset
            } else null
        } finally {
            cursor.close()
            query.release()
        }
    }


    /**
     * Same mapping as getAssetPath, but it follows the itinerary's photoAssetId instead of its
     * logoAssetId. The result is null when the itinerary is missing or has no photo asset.
     */
    override fun getAssetFile(id: Long): FileAsset? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM file_asset WHERE id = (SELECT photoAssetId FROM itinerary WHERE itinerary.id = ?)", 1
        )
        query.bindLong(1, id)
        this.database.assertNotSuspendingTransaction()
        val  cursor = query(this.database, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mimeType")
            val localPathIndex = getColumnIndexOrThrow(cursor, "localPath")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val urlIndex = getColumnIndexOrThrow(cursor, "url")
            val shouldDownloadFreshFileIndex = getColumnIndexOrThrow(cursor, "shouldDownloadFreshFile")
            return if (cursor.moveToFirst()) {
                val fileAsset = FileAsset(
                    cursor.getLong(idIndex),
                    cursor.getString(mimeTypeIndex),
                    if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex),
                    if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex),
                    if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex),
                    cursor.getInt(shouldDownloadFreshFileIndex) != 0
                )
                fileAsset
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Looks up a file_asset row directly by its own id. It runs the same query and mapping as
     * getAssetEntity, so both return the same result for the same id.
     */
    override fun getIconsAsset(id: Long): FileAsset? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM file_asset WHERE id = ?", 1
        )
        query.bindLong(1, id)
        this.database.assertNotSuspendingTransaction()
        val  cursor = query(this.database, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mimeType")
            val localPathIndex = getColumnIndexOrThrow(cursor, "localPath")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val urlIndex = getColumnIndexOrThrow(cursor, "url")
            val shouldDownloadFreshFileIndex = getColumnIndexOrThrow(cursor, "shouldDownloadFreshFile")
            return if (cursor.moveToFirst()) {
                val fileAsset = FileAsset(
                    cursor.getLong(idIndex),
                    cursor.getString(mimeTypeIndex),
                    if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex),
                    if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex),
                    if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex),
                    cursor.getInt(shouldDownloadFreshFileIndex) != 0
                )
                fileAsset
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Looks up a file_asset row by primary key. It returns null when no row has this id.
     */
    override fun getAssetEntity(id: Long): FileAsset? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM file_asset WHERE id = ?", 1
        )
        query.bindLong(1, id)
        this.database.assertNotSuspendingTransaction()
        val  cursor = query(this.database, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mimeType")
            val localPathIndex = getColumnIndexOrThrow(cursor, "localPath")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val urlIndex = getColumnIndexOrThrow(cursor, "url")
            val shouldDownloadFreshFileIndex = getColumnIndexOrThrow(cursor, "shouldDownloadFreshFile")
            return if (cursor.moveToFirst()) {
                val fileAsset = FileAsset(
                    cursor.getLong(idIndex),
                    cursor.getString(mimeTypeIndex),
                    if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex),
                    if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex),
                    if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex),
                    cursor.getInt(shouldDownloadFreshFileIndex) != 0
                )
                fileAsset
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Deletes the row with this id. If no row matches, the statement changes nothing and no error
     * is raised.
     */
    override fun removeAsset(id: Long) {
        this.database.assertNotSuspendingTransaction()
        // The shared statement is acquired before the transaction starts and is released in the
        // outer finally. It goes back to the pool even if beginTransaction or the delete throws.
        val statement: SupportSQLiteStatement = this.deleteByIdStatement.acquire()
        statement.bindLong(1, id)
        try {
            this.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                this.database.setTransactionSuccessful()
            } finally {
                this.database.endTransaction()
            }
        } finally {
            this.deleteByIdStatement.release(statement)
        }
    }

    /**
     * Returns how many rows the UPDATE OR ABORT changed, which is 0 when no row has obj.id. A
     * constraint conflict throws, and the transaction is then ended without being marked
     * successful, so it rolls back.
     */
    override fun update(obj: FileAsset): Int {
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        return try {
            val result: Int = this.updateAdapter.handle(obj) + 0
            this.database.setTransactionSuccessful()
            result
        } finally {
            database.endTransaction()
        }
    }

    // Inserts the asset, or updates the existing row when the insert conflicts.
    override fun insert(obj: FileAsset): Long {
        // The insert attempt and any fallback update share this one transaction, so either the
        // whole write commits or none of it does.
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        return try {
            val id: Long = this.insertAdapter.upsertAndReturnId(obj)
            this.database.setTransactionSuccessful()
            id
        } finally {
            this.database.endTransaction()
        }
    }

    /**
     * REPLACE deletes any row that conflicts on a unique key before inserting, so an existing id
     * is overwritten in full rather than rejected.
     */
    class InsertOrReplaceAdapter(database: RoomDatabase) :
        EntityInsertionAdapter<FileAsset>(database) {
        public override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `file_asset` (`id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile`) VALUES (?,?,?,?,?,?)"
        }

        /**
         * Placeholders 1 to 6 follow the column list in createQuery. Nullable text columns get
         * bindNull, because bindString does not take null.
         */
        public override fun bind(statement: SupportSQLiteStatement, entity: FileAsset) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.mimeType)
            if (entity.localPath == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.localPath!!)
            }
            if (entity.fileName == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.fileName!!)
            }
            if (entity.url == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.url!!)
            }
            // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back with
            // getInt != 0.
            statement.bindLong(6, (if (entity.shouldDownloadFreshFile) 1 else 0).toLong())
        }
    }

    /**
     * Deletes by the entity's id only, so the other fields of the passed FileAsset have no effect.
     */
    class DeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FileAsset>(database) {
        public override fun createQuery(): String {
            return "DELETE FROM `file_asset` WHERE `id` = ?"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: FileAsset) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * On a constraint conflict, OR ABORT stops this statement and throws, instead of skipping or
     * replacing the row.
     */
    class UpdateOrAbortAdapter(database: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<FileAsset>(database) {
        public override fun createQuery(): String {
            return "UPDATE OR ABORT `file_asset` SET `id` = ?,`mimeType` = ?,`localPath` = ?,`fileName` = ?,`url` = ?,`shouldDownloadFreshFile` = ? WHERE `id` = ?"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: FileAsset) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.mimeType)
            if (entity.localPath == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.localPath!!)
            }
            if (entity.fileName == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.fileName!!)
            }
            if (entity.url == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.url!!)
            }
            statement.bindLong(6, (if (entity.shouldDownloadFreshFile) 1 else 0).toLong())
            // The id is bound twice: placeholder 1 sets it and placeholder 7 matches it in WHERE,
            // so the row keeps its own id.
            statement.bindLong(7, entity.id)
        }
    }

    /**
     * The delete takes a bare id instead of an entity, so callers bind placeholder 1 themselves,
     * as removeAsset does.
     */
    class DeleteByIdStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        public override fun createQuery(): String {
            return "DELETE FROM file_asset WHERE id = ?"
        }
    }

    /**
     * A plain INSERT with no conflict clause, so a duplicate id throws. The upsertion adapter in
     * insertAdapter relies on that failure to switch to UpdateAdapter.
     */
    class InsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<FileAsset>(database) {
        public override fun createQuery(): String {
            return "INSERT INTO `file_asset` (`id`,`mimeType`,`localPath`,`fileName`,`url`,`shouldDownloadFreshFile`) VALUES (?,?,?,?,?,?)"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: FileAsset) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.mimeType)
            if (entity.localPath == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.localPath!!)
            }
            if (entity.fileName == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.fileName!!)
            }
            if (entity.url == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.url!!)
            }
            statement.bindLong(6, (if (entity.shouldDownloadFreshFile) 1 else 0).toLong())
        }
    }

    /**
     * The UPDATE has no conflict clause and is used only as the upsert fallback. It matches the
     * row by the entity's id.
     */
    class UpdateAdapter(database: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<FileAsset>(database) {
        public override fun createQuery(): String {
            return "UPDATE `file_asset` SET `id` = ?,`mimeType` = ?,`localPath` = ?,`fileName` = ?,`url` = ?,`shouldDownloadFreshFile` = ? WHERE `id` = ?"
        }

        public override fun bind(statement: SupportSQLiteStatement, entity: FileAsset) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.mimeType)
            if (entity.localPath == null) {
                statement.bindNull(3)
            } else {
                statement.bindString(3, entity.localPath!!)
            }
            if (entity.fileName == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, entity.fileName!!)
            }
            if (entity.url == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, entity.url!!)
            }
            statement.bindLong(6, (if (entity.shouldDownloadFreshFile) 1 else 0).toLong())
            // Placeholder 7 is the WHERE id, and it matches the value written at placeholder 1.
            statement.bindLong(7, entity.id)
        }
    }

    /**
     * Returns the image assets of an itinerary: its photo asset plus the asset of each daily row
     * whose itineraryId matches. Only rows whose mimeType starts with "image/" are kept, and UNION
     * lists an asset shared by several rows only once.
     */
    override fun getGalleryImages(itineraryId: Long): List<FileAsset> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM file_asset WHERE mimeType LIKE 'image/%' AND id IN (SELECT photoAssetId FROM itinerary WHERE id = ? UNION SELECT assetId FROM daily WHERE itineraryId = ?)", 2
        )
        query.bindLong(1, itineraryId)
        // Both placeholders take the same itinerary id, one for the itinerary subquery and one for
        // the daily subquery.
        query.bindLong(2, itineraryId)
        this.database.assertNotSuspendingTransaction()
        val  cursor = query(this.database, query, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val mimeTypeIndex = getColumnIndexOrThrow(cursor, "mimeType")
            val localPathIndex = getColumnIndexOrThrow(cursor, "localPath")
            val fileNameIndex = getColumnIndexOrThrow(cursor, "fileName")
            val urlIndex = getColumnIndexOrThrow(cursor, "url")
            val shouldDownloadFreshFileIndex = getColumnIndexOrThrow(cursor, "shouldDownloadFreshFile")
            // The result is an empty list, not null, when nothing matches.
            val result = ArrayList<FileAsset>(cursor.count)
            while (cursor.moveToNext()) {
                result.add(
                    FileAsset(
                        cursor.getLong(idIndex),
                        cursor.getString(mimeTypeIndex),
                        if (cursor.isNull(localPathIndex)) null else cursor.getString(localPathIndex),
                        if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex),
                        if (cursor.isNull(urlIndex)) null else cursor.getString(urlIndex),
                        cursor.getInt(shouldDownloadFreshFileIndex) != 0
                    )
                )
            }
            return result
        } finally {
            cursor.close()
            query.release()
        }
    }
}
