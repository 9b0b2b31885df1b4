/*
 * Shows stored contacts as rows of name and number. The adapter keeps the caller's list by
 * reference, so later changes to that list appear only after the owner notifies the adapter.
 */
package com.evvevex.numberfinder.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.data.model.ContactModel

class HistoryListAdapter(private val list: ArrayList<ContactModel>) :
    RecyclerView.Adapter<HistoryListAdapter.ViewHolder>() {

    /**
     * Both text views are looked up once per row view, so binding a row only sets text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtName: TextView = view.findViewById(R.id.txtName)
        val txtNumber: TextView = view.findViewById(R.id.txtNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_history, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtName.text = list[position].contactName
        holder.txtNumber.text = list[position].contactNumber
    }
}
