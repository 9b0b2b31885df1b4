/*
 * Shows the saved search history as a list with duplicates removed, dials an entry's number when
 * it is tapped, and clears all history after a confirmation dialog. initialization reads the
 * "history" preference list, keeps the first entry for each number, and then either shows the
 * empty-state text or binds the list to the adapter and wires the tap and delete handlers.
 * contactPosition carries the tapped row to dialCall, either at once or later from
 * onRequestPermissionsResult under request code 101. DeleteHistory writes an empty list in the
 * background, then clears historyList and the adapter on the main thread.
 */
package com.evvevex.numberfinder.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.adapter.HistoryListAdapter
import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.utils.CommonDataUtility
import com.evvevex.numberfinder.utils.RecyclerItemClickListener

class FragmentHistory : BaseFragment() {
    private lateinit var rootView: View
    private lateinit var adapter: HistoryListAdapter

    /**
     * Index into historyList of the last tapped row; dialCall reads it, including when it runs
     * later after the permission result.
     */
    private var contactPosition = 0

    /**
     * historyList holds the entries with duplicates removed that the adapter shows, while
     * tempHistoryList keeps the raw stored list with repeats.
     */
    private var historyList = ArrayList<ContactModel>()
    private var tempHistoryList = ArrayList<ContactModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_history, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Vertical and not reversed, so the entries appear in stored order; the layout manager is
        // set before initialization attaches the adapter.
        val llm = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerViewList).layoutManager = llm
        initialization()
    }

    private fun initialization() {
        tempHistoryList = CommonDataUtility.getArrayListPreference("history")

        // Keeps the first entry per number and keeps their order, e.g. stored [A:111, B:222,
        // C:111] becomes [A:111, B:222] because C's number matches A's.
        for (model in tempHistoryList) {
            var isRecordAvailable = false
            for (kept in historyList) {
                // A case-sensitive comparison, so numbers must match exactly; an equal model also
                // counts as already present.
                if (kept.contactNumber.equals(model.contactNumber, ignoreCase = false) || kept == model) {
                    isRecordAvailable = true
                    break
                }
            }
            if (!isRecordAvailable)
                historyList.add(model)
        }

        // With nothing stored, the delete image is hidden and no adapter is created.
        if (historyList.size == 0) {
            activity!!.image.visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerViewList).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.txtNoData).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.txtNoData).text = getString(R.string.str_no_history)
        } else {
            activity!!.image.visibility = View.VISIBLE
            activity!!.image.setOnClickListener { deleteHistoryDialog() }
            view!!.findViewById<RecyclerView>(R.id.recyclerViewList).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.txtNoData).visibility = View.GONE

            // The adapter is only created here. The delete image that leads to DeleteHistory is
            // only wired in this branch, so the lateinit adapter is set before onPostExecute uses
            // it.
            adapter = HistoryListAdapter(historyList)
            view!!.findViewById<RecyclerView>(R.id.recyclerViewList).adapter = adapter
            view!!.findViewById<RecyclerView>(R.id.recyclerViewList).addOnItemTouchListener(
                    RecyclerItemClickListener(activity as Context, view!!.findViewById<RecyclerView>(R.id.recyclerViewList), object : RecyclerItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            // Stored before the permission check so that a call placed after the
                            // permission prompt uses the same row.
                            contactPosition = position
                            if (callPhonePermission())
                                dialCall()
                        }

                        // Long presses do nothing.
                        override fun onItemLongClick(view: View?, position: Int) {

                        }
                    })
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 101) {
            // Make a collection of all requested permissions' results.
            val permissionResults = HashMap<String, Int>()

            // Fill in the map.
            permissionResults[android.Manifest.permission.CALL_PHONE] = PackageManager.PERMISSION_DENIED
            // Each returned permission overwrites its default, so CALL_PHONE stays DENIED if the
            // result arrays are empty, as when the request is interrupted.
            for (i in permissions.indices)
                permissionResults[permissions[i]] = grantResults[i]

            // Call only if the phone permission was granted.
            if (permissionResults[android.Manifest.permission.CALL_PHONE] == PackageManager.PERMISSION_GRANTED) {
                dialCall()
            } else {
                CommonDataUtility.showErrorSnackBar(activity as Context, view!!.findViewById<RelativeLayout>(R.id.llRoot), getString(R.string.str_call_permission))
            }
        }
    }

    /*Making Call to Selected Contact*/
    private fun dialCall() {
        // ACTION_CALL places the call directly, which is why it is gated on CALL_PHONE; a stored
        // number "9876543210" gives the URI "tel:9876543210".
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + historyList[contactPosition].contactNumber))
        startActivity(intent)
    }

    /*Ask before deleting the whole history*/
    private fun deleteHistoryDialog() {
        val dialog = MaterialDialog.Builder(activity as Context)
                .content(R.string.proceed_with_deletion)
                .positiveText(R.string.str_yes)
                .negativeText(R.string.str_no)
                .onPositive { materialDialog, _ ->
                    materialDialog.dismiss()
                    // The dialog closes before the background delete starts.
                    DeleteHistory().execute()
                }
                .onNegative { materialDialog, _ -> materialDialog.dismiss() }
                .build()
        // With both of these off, back presses and outside taps do not close the dialog, so only
        // the Yes and No buttons close it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * As an inner class the task keeps the fragment reference it needs to reach views and the
     * adapter; the annotation silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    inner class DeleteHistory : AsyncTask<Void, Void, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground, so the progress indicator shows while
            // the preference is written.
            showProgressBar()
        }

        override fun doInBackground(vararg params: Void): String? {
            // Writes an empty list under the same "history" key that initialization reads.
            setHistoryPref(ArrayList(), "history")
            // The result is not used by onPostExecute.
            return null
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            hideProgressBar()
            // Clearing the same list instance the adapter was built with, then notifying it,
            // removes all rows from the RecyclerView.
            historyList.clear()
            adapter.notifyDataSetChanged()
            view!!.findViewById<RecyclerView>(R.id.recyclerViewList).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.txtNoData).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.txtNoData).text = getString(R.string.str_no_history)
            Toast.makeText(activity as Context, "All history delete successfully!!", Toast.LENGTH_SHORT).show()
        }
    }
}
