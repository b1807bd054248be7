/*
 * Implements MessageDao over a Room database with hand-written SQL on the message table. Writes go
 * through reusable compiled statements or an insert adapter, each inside its own transaction.
 * Reads bind a pooled query and map cursor rows into MessageEntity, MessagingThread or Message
 * objects. Rx wrappers defer the work until subscription, Flowable readers re-run when Room
 * reports the watched tables changed, and suspend methods hand the work to CoroutinesRoom. The
 * converters field is shared by the row mappers and the insert adapter, and each acquired
 * statement is handed back in a finally block or in its callable's finalize.
 */
package app.itinerary3

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EmptyResultSetException
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.createCancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.Converters
import app.db.entity.MessageEntity
import app.db.entity.MessageType
import app.travel.Message
import app.travel.MessagingThread
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Takes the RoomDatabase and builds all of its statements once in init, so one instance reuses the
 * same compiled SQL for its whole life.
 */
@Suppress(names = ["LocalVariableName", "functionName", "unused"])
public class MessageDao2(
  private val db: RoomDatabase
) : MessageDao {
  /**
   * A single Converters instance used by every row mapper and by MessageInsertAdapter, which
   * reaches it through its dao reference.
   */
  private val converters: Converters = Converters()

  /**
   * Writes whole MessageEntity rows with INSERT OR REPLACE; insert, insertAllAsync and
   * insertAndGetId all go through it.
   */
  private val insertAdapter: EntityInsertionAdapter<MessageEntity>

  /**
   * Each SharedSQLiteStatement hands out one reusable statement, so callers acquire, bind, execute
   * and then release it in a finally block so the next caller can reuse it.
   */
  private val updateBackendIdQuery: SharedSQLiteStatement

  private val markReadByIdQuery: SharedSQLiteStatement

  /**
   * Sets isRead = 1 for every message tied to one notificationId.
   */
  private val markReadByNotificationQuery: SharedSQLiteStatement

  private val markReadByItineraryQuery: SharedSQLiteStatement

  private val deleteByItineraryQuery: SharedSQLiteStatement

  /**
   * Built here rather than per call, so each SQL string has one shared statement object;
   * MessageInsertAdapter gets this to reach converters.
   */
  init {
    this.insertAdapter = MessageInsertAdapter(db, this)
    this.updateBackendIdQuery = UpdateBackendIdQuery(db)
    this.markReadByIdQuery = MarkReadByIdQuery(db)
    this.markReadByNotificationQuery = MarkReadByNotificationQuery(db)
    this.markReadByItineraryQuery = MarkReadByItineraryQuery(db)
    this.deleteByItineraryQuery = DeleteByItineraryQuery(db)
  }

  /**
   * Blocking call that runs on the caller's thread. A null backendId is bound as SQL NULL,
   * clearing the column, because bindString does not take null. An id with no matching row updates
   * nothing and raises no error.
   */
  public override fun updateBackendId(id: Long, backendId: String?) {
    // Room throws here if this blocking method is reached from inside an active suspending
    // transaction.
    this.db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = this.updateBackendIdQuery.acquire()
    if (backendId == null) {
      _stmt.bindNull(1)
    } else {
      _stmt.bindString(1, backendId)
    }
    // Placeholder order follows the SQL: 1 is the new backendId, 2 the row id.
    _stmt.bindLong(2, id)
    // The outer finally returns the statement even if beginTransaction or the update throws.
    // setTransactionSuccessful is reached only after the update succeeds, so a failure rolls back
    // at endTransaction.
    try {
      this.db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        this.db.setTransactionSuccessful()
      } finally {
        this.db.endTransaction()
      }
    } finally {
      this.updateBackendIdQuery.release(_stmt)
    }
  }

  /**
   * Deferred: nothing runs until the Completable is subscribed, and then it runs on the
   * subscribing thread. The id is matched against itineraryId, so every message of that
   * itinerary's conversation is marked read.
   */
  public override fun markAllRead(id: Long): Completable {
    return Completable.fromCallable(object : java.util.concurrent.Callable<Void?> {
      public override fun call(): Void? {
        val _stmt: SupportSQLiteStatement = this@MessageDao2.markReadByItineraryQuery.acquire()
        // The id is bound to itineraryId, so with id 4 every row whose itineraryId is 4 gets
        // isRead = 1, and rows already read stay 1.
        _stmt.bindLong(1, id)
        try {
          this@MessageDao2.db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            this@MessageDao2.db.setTransactionSuccessful()
          } finally {
            this@MessageDao2.db.endTransaction()
          }
        } finally {
          this@MessageDao2.markReadByItineraryQuery.release(_stmt)
        }
        return null
      }
    })
  }

  /**
   * Deferred until subscription. It runs the mark-read-by-id statement, so the row whose own id
   * equals id gets isRead = 1 and stays in the table.
   */
  public override fun deleteById(id: Long): Completable {
    return Completable.fromCallable(object : java.util.concurrent.Callable<Void?> {
      public override fun call(): Void? {
        val _stmt: SupportSQLiteStatement = this@MessageDao2.markReadByIdQuery.acquire()
        _stmt.bindLong(1, id)
        try {
          this@MessageDao2.db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            this@MessageDao2.db.setTransactionSuccessful()
          } finally {
            this@MessageDao2.db.endTransaction()
          }
        } finally {
          this@MessageDao2.markReadByIdQuery.release(_stmt)
        }
        return null
      }
    })
  }

  /**
   * Suspends while CoroutinesRoom runs the callable inside a transaction, and the
   * begin/endTransaction below nests inside it. The statement used sets isRead = 1 on every
   * message whose itineraryId equals id, so no row is removed.
   */
  public override suspend fun deleteByIdAsync(id: Long) {
    CoroutinesRoom.execute(this.db, true, object : java.util.concurrent.Callable<Unit> {
      public override fun call(): Unit {
        val _stmt: SupportSQLiteStatement = this@MessageDao2.markReadByItineraryQuery.acquire()
        _stmt.bindLong(1, id)
        try {
          this@MessageDao2.db.beginTransaction()
          try {
            _stmt.executeUpdateDelete()
            this@MessageDao2.db.setTransactionSuccessful()
          } finally {
            this@MessageDao2.db.endTransaction()
          }
        } finally {
          this@MessageDao2.markReadByItineraryQuery.release(_stmt)
        }
        return Unit
      }
    })
  }

  /**
   * Writes the whole list inside one transaction, so if any bind or insert throws, none of the
   * rows are kept. With OR REPLACE, a later entry that conflicts with an earlier one replaces it.
   */
  public override suspend fun insertAllAsync(list: List<MessageEntity>) {
    CoroutinesRoom.execute(this.db, true, object : java.util.concurrent.Callable<Unit> {
      public override fun call(): Unit {
        this@MessageDao2.db.beginTransaction()
        try {
          this@MessageDao2.insertAdapter.insert(list)
          this@MessageDao2.db.setTransactionSuccessful()
        } finally {
          this@MessageDao2.db.endTransaction()
        }
        return Unit
      }
    })
  }

  /**
   * Looks up one message by its own id column, with chatId bound to id. The argument is bound now
   * and the query runs on each subscription; when no row matches, the Single fails with
   * EmptyResultSetException.
   */
  public override fun getByChatId(chatId: Long): Single<MessageEntity> {
    val _sql: String = "SELECT * FROM message WHERE id =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, chatId)
    return RxRoom.createSingle(object : java.util.concurrent.Callable<MessageEntity> {
      public override fun call(): MessageEntity {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          // Columns are found by name because the order of SELECT * follows the table definition;
          // a missing column throws IllegalArgumentException.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfNotificationId: Int =
              getColumnIndexOrThrow(_cursor, "notificationId")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
          var _result: MessageEntity? = null
          // Only the first row is mapped, and any further rows are ignored.
          if (_cursor.moveToFirst()) {
            val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
            // Nullable columns are checked with isNull first, because getString or getLong on NULL
            // would not give Kotlin null (getLong returns 0).
            val _tmpBackendId: String?
            if (_cursor.isNull(_cursorIndexOfBackendId)) {
              _tmpBackendId = null
            } else {
              _tmpBackendId = _cursor.getString(_cursorIndexOfBackendId)
            }
            val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpNotificationId: Long?
            if (_cursor.isNull(_cursorIndexOfNotificationId)) {
              _tmpNotificationId = null
            } else {
              _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
            }
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType)
            }
            // The stored type string becomes a MessageType through converters.parseLevel; the
            // insert adapter writes it with levelToString.
            val _tmpType: MessageType? = this@MessageDao2.converters.parseLevel(_tmp)
            val _tmpTimestamp: Long = _cursor.getLong(_cursorIndexOfTimestamp)
            // isRead is stored as an integer, and any nonzero value reads as true (1 gives true, 0
            // gives false).
            val _tmpIsRead: Boolean = _cursor.getInt(_cursorIndexOfIsRead) != 0
            _result = MessageEntity(_tmpId, _tmpBackendId, _tmpItineraryId, _tmpNotificationId,
                _tmpText, _tmpType, _tmpTimestamp, _tmpIsRead)
          }
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The pooled query is returned when the callable is garbage-collected rather than after one
      // run, because the Single may be subscribed again and re-runs the same bound statement.
      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits the number of rows in message. COUNT(*) yields one row even for an empty table, so an
   * empty table gives 0 rather than an error.
   */
  public override fun getAll(): Single<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return RxRoom.createSingle(object : java.util.concurrent.Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          var _result: Int? = null
          if (_cursor.moveToFirst()) {
            val _tmp: Int?
            if (_cursor.isNull(0)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(0)
            }
            _result = _tmp
          }
          if (_result == null) {
            throw EmptyResultSetException("Query returned empty result set: " + _statement.sql)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  // Uses the interface's default implementation.
  public override suspend fun replaceForChatAsync(chatId: Long, list: List<MessageEntity>) =
      super.replaceForChatAsync(chatId, list)

  /**
   * Builds one MessagingThread per itineraryId, with groups ordered by timestamp, newest first.
   * unreadCount counts the group's rows with isRead = 0, so messages with isRead 0, 1, 0 give 2. A
   * new list is emitted whenever the message table is invalidated.
   */
  public override fun observeAll(): Flowable<List<MessagingThread>> {
    // HAVING MAX(timestamp) keeps a group only when its largest timestamp is nonzero, so a thread
    // whose messages all have timestamp 0 is left out. text and type are bare columns taken from
    // one row of the group.
    val _sql: String = """
        |SELECT SUM(CASE WHEN isRead=0 THEN 1 ELSE 0 END) AS unreadCount, itineraryId, text, type, "" AS title FROM message 
        |        GROUP BY itineraryId HAVING MAX(timestamp) ORDER BY timestamp DESC
        """.trimMargin()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false runs the query outside a transaction, and the table list tells Room which changes
    // trigger a re-query.
    return RxRoom.createFlowable(this.db, false, arrayOf<String>("message"), object :
        java.util.concurrent.Callable<List<MessagingThread>> {
      public override fun call(): List<MessagingThread> {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          val _result: MutableList<MessagingThread> = java.util.ArrayList<MessagingThread>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: MessagingThread
            val _tmpUnreadCount: Int = _cursor.getInt(0)
            val _tmpItineraryId: Long = _cursor.getLong(1)
            val _tmp: String?
            if (_cursor.isNull(2)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(2)
            }
            val _tmp_1: String?
            if (_cursor.isNull(3)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getString(3)
            }
            val _tmpType: MessageType? = this@MessageDao2.converters.parseLevel(_tmp_1)
            val _tmpTitle: String = _cursor.getString(4)
            // The cursor columns are read by position in SELECT order, but MessagingThread takes
            // them as title, text, itineraryId, type, unreadCount.
            _item = MessagingThread(_tmpTitle, _tmp, _tmpItineraryId, _tmpType, _tmpUnreadCount)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  // Uses the interface's default implementation.
  public override fun insertAll(list: List<MessageEntity>): Completable = super.insertAll(list)

  /**
   * Emits the count of unread rows (isRead = 0) across all itineraries, and emits again after each
   * change to message; if the cursor has no row it emits 0.
   */
  public override fun observeAllUnsorted(): Flowable<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message WHERE isRead = 0"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return RxRoom.createFlowable(this.db, false, arrayOf<String>("message"), object :
        java.util.concurrent.Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deferred single-row write in its own transaction; with OR REPLACE, an existing conflicting row
   * is overwritten instead of the insert failing.
   */
  public override fun insert(message: MessageEntity): Completable {
    return Completable.fromCallable(object : java.util.concurrent.Callable<Void?> {
      public override fun call(): Void? {
        this@MessageDao2.db.beginTransaction()
        try {
          this@MessageDao2.insertAdapter.insert(message)
          this@MessageDao2.db.setTransactionSuccessful()
        } finally {
          this@MessageDao2.db.endTransaction()
        }
        return null
      }
    })
  }

  /**
   * Blocking delete of every message whose itineraryId equals chatId; a chatId with no messages
   * deletes nothing.
   */
  public override fun clearChat(chatId: Long) {
    this.db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = this.deleteByItineraryQuery.acquire()
    _stmt.bindLong(1, chatId)
    try {
      this.db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        this.db.setTransactionSuccessful()
      } finally {
        this.db.endTransaction()
      }
    } finally {
      this.deleteByItineraryQuery.release(_stmt)
    }
  }

  /**
   * Returns the row id reported for the insert, or -1 if the insert failed without throwing. The
   * value is read before commit but is returned only after setTransactionSuccessful has run.
   */
  public override fun insertAndGetId(message: MessageEntity): Long {
    this.db.assertNotSuspendingTransaction()
    this.db.beginTransaction()
    try {
      val _result: Long = this.insertAdapter.insertAndReturnId(message)
      this.db.setTransactionSuccessful()
      return _result
    } finally {
      this.db.endTransaction()
    }
  }

  /**
   * Counts rows whose itineraryId is not chatId, and unlike != the IS NOT operator also counts
   * rows whose itineraryId is NULL. With itineraryIds 1, 1, 2 and chatId 1 it emits 1, and it
   * emits again after each change to message.
   */
  public override fun observeByChatId(chatId: Long): Flowable<Int> {
    val _sql: String = "SELECT COUNT(*) FROM message WHERE itineraryId IS NOT ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, chatId)
    return RxRoom.createFlowable(this.db, false, arrayOf<String>("message"), object :
        java.util.concurrent.Callable<Int> {
      public override fun call(): Int {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          val _result: Int
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * One-shot suspend read of all messages with itineraryId = chatId, returned in cursor order with
   * no ORDER BY; an unmatched id gives an empty list. The cancellation signal lets Room abort the
   * query when the coroutine is cancelled.
   */
  public override suspend fun getMessagesForChatAsync(chatId: Long): List<MessageEntity> {
    val _sql: String = "SELECT * FROM message WHERE itineraryId =?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, chatId)
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(this.db, false, _cancellationSignal, object :
        java.util.concurrent.Callable<List<MessageEntity>> {
      public override fun call(): List<MessageEntity> {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBackendId: Int = getColumnIndexOrThrow(_cursor, "backendId")
          val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
          val _cursorIndexOfNotificationId: Int =
              getColumnIndexOrThrow(_cursor, "notificationId")
          val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "text")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfTimestamp: Int = getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "isRead")
          val _result: MutableList<MessageEntity> = java.util.ArrayList<MessageEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: MessageEntity
            val _tmpId: Long = _cursor.getLong(_cursorIndexOfId)
            val _tmpBackendId: String?
            if (_cursor.isNull(_cursorIndexOfBackendId)) {
              _tmpBackendId = null
            } else {
              _tmpBackendId = _cursor.getString(_cursorIndexOfBackendId)
            }
            val _tmpItineraryId: Long = _cursor.getLong(_cursorIndexOfItineraryId)
            val _tmpNotificationId: Long?
            if (_cursor.isNull(_cursorIndexOfNotificationId)) {
              _tmpNotificationId = null
            } else {
              _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId)
            }
            val _tmpText: String?
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText)
            }
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfType)
            }
            val _tmpType: MessageType? = this@MessageDao2.converters.parseLevel(_tmp)
            val _tmpTimestamp: Long = _cursor.getLong(_cursorIndexOfTimestamp)
            val _tmpIsRead: Boolean = _cursor.getInt(_cursorIndexOfIsRead) != 0
            _item = MessageEntity(_tmpId, _tmpBackendId, _tmpItineraryId, _tmpNotificationId,
                _tmpText, _tmpType, _tmpTimestamp, _tmpIsRead)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released right after the single run because this query is never executed again.
          _statement.release()
        }
      }
    })
  }

  /**
   * Emits a chat's messages oldest first, each with the url and flightId of its linked
   * notification. The LEFT JOIN keeps messages with no notificationId or no matching notification,
   * giving them null url and flightId. Watching both tables means a change to either one causes a
   * new emission.
   */
  public override fun observeChatMessages(chatId: Long): Flowable<List<Message>> {
    val _sql: String = """
        |SELECT message.text, message.type, message.timestamp, notification.url, notification.flightId FROM message 
        |        LEFT JOIN notification ON message.notificationId = notification.id WHERE message.itineraryId =? 
        |        ORDER BY message.timestamp ASC
        """.trimMargin()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, chatId)
    return RxRoom.createFlowable(this.db, false, arrayOf<String>("message", "notification"), object :
        java.util.concurrent.Callable<List<Message>> {
      public override fun call(): List<Message> {
        val _cursor: Cursor = query(this@MessageDao2.db, _statement, false, null)
        try {
          val _result: MutableList<Message> = java.util.ArrayList<Message>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Message
            val _tmpText: String?
            if (_cursor.isNull(0)) {
              _tmpText = null
            } else {
              _tmpText = _cursor.getString(0)
            }
            val _tmp: String?
            if (_cursor.isNull(1)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(1)
            }
            val _tmpType: MessageType? = this@MessageDao2.converters.parseLevel(_tmp)
            val _tmpTimestamp: Long = _cursor.getLong(2)
            val _tmpUrl: String?
            if (_cursor.isNull(3)) {
              _tmpUrl = null
            } else {
              _tmpUrl = _cursor.getString(3)
            }
            val _tmpFlightId: Long?
            if (_cursor.isNull(4)) {
              _tmpFlightId = null
            } else {
              _tmpFlightId = _cursor.getLong(4)
            }
            _item = Message(_tmpText, _tmpType, _tmpTimestamp, _tmpUrl, _tmpFlightId)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      public fun finalize() {
        _statement.release()
      }
    })
  }

  // Uses the interface's default implementation.
  public override fun saveMessage(
    text: String?,
    itineraryId: Long,
    type: String?,
    timestamp: Long
  ): Completable = super.saveMessage(text, itineraryId, type, timestamp)

  /**
   * Holds the DAO only to use its converters when binding type.
   */
  private class MessageInsertAdapter(db: RoomDatabase, dao: MessageDao2) :
      EntityInsertionAdapter<MessageEntity>(db) {
    private val dao: MessageDao2

    init {
      this.dao = dao
    }

    // nullif(?, 0) sends NULL for id 0 and the given id otherwise. So id 0 leaves the key for
    // SQLite to fill, while id 12 writes row 12 and replaces any row it conflicts with.
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `message` (`id`,`backendId`,`itineraryId`,`notificationId`,`text`,`type`,`timestamp`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

    // Binds the eight placeholders in column order. Null fields go through bindNull, and isRead
    // becomes 1 for true and 0 for false.
    public override fun bind(statement: SupportSQLiteStatement, entity: MessageEntity) {
      statement.bindLong(1, entity.id)
      if (entity.backendId == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.backendId)
      }
      statement.bindLong(3, entity.itineraryId)
      if (entity.notificationId == null) {
        statement.bindNull(4)
      } else {
        statement.bindLong(4, entity.notificationId)
      }
      if (entity.text == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.text)
      }
      val _tmp: String? = this.dao.converters.levelToString(entity.type)
      if (_tmp == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, _tmp)
      }
      statement.bindLong(7, entity.timestamp)
      val _tmp_1: Int = if (entity.isRead) 1 else 0
      statement.bindLong(8, _tmp_1.toLong())
    }
  }

  /**
   * Each private SharedSQLiteStatement subclass only supplies its SQL; the calling method binds
   * the positional placeholders.
   */
  private class UpdateBackendIdQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = "UPDATE message SET backendId = ? WHERE id = ?"
  }

  private class MarkReadByIdQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = "UPDATE message SET isRead = 1 WHERE id =?"
  }

  private class MarkReadByNotificationQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String =
        "UPDATE message SET isRead = 1 WHERE notificationId =?"
  }

  private class MarkReadByItineraryQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String =
        "UPDATE message SET isRead = 1 WHERE itineraryId =?"
  }

  /**
   * Removes rows rather than updating them; clearChat is the method that uses it.
   */
  private class DeleteByItineraryQuery(db: RoomDatabase) : SharedSQLiteStatement(db) {
    public override fun createQuery(): String = "DELETE FROM message WHERE itineraryId =?"
  }

  public companion object {
    /**
     * Reports no type converters for Room to supply, since Converters is created directly in this
     * class.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
