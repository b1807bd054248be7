/*
 * Shows documents by name in a list and, when one is tapped, logs an analytics event and opens the
 * document as a web page or an asset through the hosting activity. getView recycles row views by
 * keeping a Holder in each row's tag. getView and onItemClick index the same mDocumentList, so a
 * position maps to the same Document in both.
 */
package app.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import app.databinding.DocumentItemBinding
import app.util.Document
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class DocumentsAdapter(
    private val activity: DocumentsActivity,
    private val mDocumentList: List<Document>
) : BaseAdapter(), AdapterView.OnItemClickListener {

    /**
     * Caches the row's TextView so that a recycled row needs no lookup.
     */
    private class Holder {
        var textView: TextView? = null
    }

    override fun getCount(): Int {
        return mDocumentList.size
    }

    override fun getItem(position: Int): Document {
        return mDocumentList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null convertView means there is no row to recycle, so a binding is inflated and its Holder
     * is stored in the tag. Otherwise the Holder is read back from the tag, and the cast holds
     * because only this method sets that tag.
     */
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        val holder: Holder
        if (convertView == null) {
            holder = Holder()
            val ib = DocumentItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            convertView = ib.root
            holder.textView = ib.textView
            convertView.tag = holder
        } else {
            holder = convertView.tag as Holder
        }
        holder.textView!!.text = getItem(position).name
        return convertView
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val doc = mDocumentList[position]
        activity.firebaseManager.logEvent(
            FirebaseManager.Event.DOCUMENTS_ITEM_CLICK,
            FirebaseManager.Param.LIST_LABEL to activity.title.toString(),
            FirebaseManager.Param.NAV_LABEL to doc.name,
            FirebaseManager.Param.DOCUMENT_ID to doc.id.toString()
        )
        val webpageUrl = doc.webpageUrl
        val asset = doc.asset
        // A non-empty webpageUrl takes priority over the asset. A document with neither is ignored
        // after the event has been logged.
        if (!webpageUrl.isNullOrEmpty()) {
            openUrl(activity, webpageUrl, doc.name)
        } else if (asset != null) {
            activity.openAsset(asset, doc.name)
        } // else do nothing
    }
}
