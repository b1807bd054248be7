package app.itinerary3

import app.db.entity.MessageEntity
import app.db.entity.MessageType
import app.travel.Message
import app.travel.MessagingThread
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Data access for messages.
 */
interface MessageDao {

    fun insert(entity: MessageEntity): Completable

    fun insertAndGetId(message: MessageEntity): Long

    suspend fun insertAllAsync(entities: List<MessageEntity>)

    fun updateBackendId(
        localId: Long,
        backendId: String?
    )

    /**
     * Inserts [entities] except notifications and messages whose backend id
     * is already stored for [chatId].
     */
    suspend fun replaceForChatAsync(
        chatId: Long,
        entities: List<MessageEntity>
    ) {
        // The read and the insert are separate calls, not one transaction. Duplicates inside
        // entities itself are not filtered, only those matching stored messages. Each entity is
        // checked against every existing row, so cost grows with both list sizes.
        val existing = getMessagesForChatAsync(chatId)
        insertAllAsync(
            entities
                .filter { it.type != MessageType.NOTIFICATION }
                .filter { entity -> existing.none { it.backendId == entity.backendId } }
        )
    }

    fun observeByChatId(chatId: Long): Flowable<Int>

    fun getByChatId(chatId: Long): Single<MessageEntity>

    fun observeAllUnsorted(): Flowable<Int>

    fun markAllRead(chatId: Long): Completable

    /** Inserts a new sent, read message with the given backend id, text and creation time. */
    fun updateMessageIdentity(
        backendId: String,
        localId: Long,
        text: String,
        createdAt: Long
    ): Completable = insert(
        MessageEntity(
            backendId = backendId,
            itineraryId = localId,
            text = text,
            type = MessageType.SENT,
            timestamp = createdAt,
            isRead = true
        )
    )

    fun clearChat(chatId: Long)

    fun deleteById(id: Long): Completable

    /**
     * Observes all messages.
     */
    fun observeAll(): Flowable<List<MessagingThread>>

    /**
     * Returns all messages.
     */
    fun getAll(): Single<Int>

    suspend fun getMessagesForChatAsync(chatId: Long): List<MessageEntity>

    suspend fun deleteByIdAsync(chatId: Long)

    /**
     * Observes a single message by its [id].
     */
    fun observeChatMessages(chatId: Long): Flowable<List<Message>>

    fun insertAll(list: List<MessageEntity>): Completable = Completable.fromAction { list.forEach { insertAndGetId(it) } }

    fun saveMessage(text: String?, itineraryId: Long, type: String?, timestamp: Long): Completable =
        insert(MessageEntity(itineraryId = itineraryId, text = text, type = MessageType.entries.find { it.value == type }, timestamp = timestamp))

    /**
     * Applies every local id → backend id pair in [ids] through [updateBackendId].
     */
    fun updateBackendIdsCompletable(ids: List<Pair<Long, String>>): Completable =
        Completable.fromAction {
            // Pairs are applied in list order, one updateBackendId call each. A later pair for the
            // same local id overwrites an earlier one.
            for ((localId, newBackendId) in ids) {
                updateBackendId(localId, newBackendId)
            }
        }

    fun deleteByItinerary(itineraryId: Long) = clearChat(itineraryId)
}
