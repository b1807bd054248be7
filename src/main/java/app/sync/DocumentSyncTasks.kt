/*
 * Replaces an itinerary's stored documents for one category with a server list and then restarts
 * the matching download task. syncDocuments runs the database work in a Single, and only after it
 * succeeds does restartTasks start the "destination" or "travel" task. Each document's file goes
 * through AssetsUtils.storeAsset before the document row is inserted.
 */
package app.sync

import app.db.entity.DbDocument
import app.db.entity.DbDocument.Category
import app.itinerary.task.ItineraryTaskManager
import logging.Logger
import app.util.toItineraryDocument
import io.reactivex.Single
import java.util.concurrent.Callable
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse

class DocumentSyncTasks(private val galsatiaDatabase: GalsatiaDatabase, private val downloadTaskManager: ItineraryTaskManager, private val assetsUtils: AssetsUtils) {

    private fun storeAndCreateTasks(taskId: Long, category: Category, jsonDocuments: List<DocumentResponse>): List<DbDocument> {
        // Rows for this task and category are deleted before inserting, so the stored set mirrors
        // jsonDocuments. An empty list clears the category. Both run in one transaction.
        return galsatiaDatabase.runInTransaction(Callable {
            galsatiaDatabase.documentDao().deleteByItineraryAndCategory(taskId, category)
            jsonDocuments.map {
                createDocumentTask(taskId, it, category)
            }
        })
    }

    private fun restartTasks(taskId: Long, category: Category, jsonDocuments: List<DbDocument>) {
        // The stored documents are not used here; only the task id and category choose what
        // restarts.
        restartDownloadTask(taskId, category)
    }

    fun createDocumentTask(taskId: Long, document: DocumentResponse, category: Category): DbDocument {
        // No source id is passed, so an existing asset row keeps its localPath.
        document.node?.file?.let { assetsUtils.storeAsset(it) }

        return document.toItineraryDocument(taskId, category).apply {
            galsatiaDatabase.documentDao().insert(this)
        }
    }

    fun restartDownloadTask(taskId: Long, category: Category) {
        // Every category other than DESTINATION maps to "travel".
        downloadTaskManager.startTask(taskId, if (category == Category.DESTINATION) {
            "destination"
        } else {
            "travel"
        })
        Logger.d(DocumentSyncTasks::class.java, "restarted $category task")
    }

    fun syncDocuments(taskId: Long, jsonDocuments: List<DocumentResponse>, category: Category): Single<List<DbDocument>> {
        // Nothing runs until subscription. The restart happens only on success, so a failed
        // transaction leaves the task untouched.
        return Single.fromCallable {
            storeAndCreateTasks(taskId, category, jsonDocuments)
        }.doOnSuccess { result ->
            restartTasks(taskId, category, result)
        }
    }
}
