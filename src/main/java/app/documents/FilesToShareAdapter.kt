/*
 * Lists file names with a check box each and keeps the checked state in FileItem objects instead
 * of in the views. The constructor copies filesList into unchecked items. A tap on a row or a call
 * to setAllChecked changes the flags and calls notifyDataSetChanged, and getView then copies each
 * item's flag into its row's CheckBox. Rows are recycled through a Holder stored in each view's
 * tag.
 */
package app.documents

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import app.resources2.ResourceIdsPrimary
import app.resources2.ResourceIdsSecondary

class FilesToShareAdapter(activity: Activity,filesList: List<String>) : BaseAdapter(), AdapterView.OnItemClickListener {
    private val files: ArrayList<FileItem> = ArrayList()
    private val inflater: LayoutInflater = activity.layoutInflater

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Flips the tapped item's flag, so false becomes true, then redraws so that the check box
     * shows the new state.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        getItem(position).checked = !getItem(position).checked
        this.notifyDataSetChanged()
    }

    fun setAllChecked(isChecked:Boolean){
        files.forEach {
            it.checked = isChecked
        }
        this.notifyDataSetChanged()
    }

    inner class FileItem(val name: String, var checked: Boolean)
    private class Holder {
        var textView: TextView? = null
        var checkBox: CheckBox? = null
    }

    /**
     * Every file starts unchecked, and duplicate names become separate items.
     */
    init {
        for (file in filesList) {
            this.files.add(FileItem(file, false))
        }
    }

    /**
     * The check box is set on every call, not only on inflation, because a recycled row still
     * shows the state of the item it held before.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: Holder

        if (convertView == null) {
            holder = Holder()
            convertView = inflater.inflate(ResourceIdsSecondary.fileToShareItem, parent, false)
            convertView.tag = holder
            holder.checkBox = convertView.findViewById(ResourceIdsPrimary.checkBox) as CheckBox
            holder.textView = convertView.findViewById(ResourceIdsPrimary.fileName) as TextView
        } else {
            holder = convertView.tag as Holder
        }

        holder.textView!!.text = getItem(position).name
        holder.checkBox!!.isChecked = getItem(position).checked
        return convertView
    }

    override fun getCount(): Int {
        return files.size
    }

    override fun getItem(position: Int): FileItem {
        return this.files[position]
    }

}
