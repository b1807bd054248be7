package app.assets;

import java.util.List;

import app.itinerary3.BaseDao2;
import mp.DbDirectory;
import mp.DbDirectoryWithAssets;
import kotlinx.coroutines.flow.Flow;

/**
 * Data access object for documents.
 */
public interface DocumentRepository extends BaseDao2<DbDirectory> {

    /**
     * List all documents belonging to a trip.
     *
     * @param tripId The id of the trip the documents belong to.
     * @return List of documents assigned to the trip.
     */
    List listDocumentsForTrip(long tripId);

    /**
     * List all the documents matching the defined filter string.
     *
     * @param tripId The id of the trip the documents belong to.
     * @param filter The filter.
     * @return List of documents assigned to the trip.
     */
    List listDocumentsByFilter(long tripId, String filter);

    /**
     * List all the documents matching the defined name.
     *
     * @param tripId The id of the trip the documents belong to.
     * @param name   The name.
     * @return List of documents assigned to the trip.
     */
    List listDocumentsByName(long tripId, String name);

    /**
     * List all the versions of the document.
     *
     * @param tripId The id of the trip the document belongs to.
     * @param name   The name of the document.
     * @return List of document's versions.
     */
    List listDocumentVersions(long tripId, String name);

    /**
     * Get a document.
     *
     * @param documentId Id of the document.
     * @return The document.
     */
    DbDirectoryWithAssets findDocumentById(long documentId);

    /**
     * Get document metadata.
     *
     * @param documentId Id of the document.
     */
    Flow getDocumentMetadata(final long documentId);

    /**
     * Delete the given document.
     *
     * @param documentId The document's id.
     */
    void deleteDocument(long documentId);

    default void deleteByItinerary(long itineraryId) {
        deleteDocument(itineraryId);
    }
}
