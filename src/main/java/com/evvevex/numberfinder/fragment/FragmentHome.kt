/*
 * Looks up the name for an entered mobile number, first in StaticDataUtility.contactList and then
 * through a remote searchName request, and appends each lookup to the "history" preference list
 * that FragmentHistory shows. The Find button checks connectivity and the input before calling
 * searchName. A local match saves history and opens SearchResultActivity at once; otherwise the
 * response reaches setData on the UI scheduler. strNumber and strName carry the current query
 * between these steps, and onStart resets strNumber.
 */
package com.evvevex.numberfinder.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import com.evvevex.numberfinder.R
import com.evvevex.numberfinder.data.api.CommonResponse
import com.evvevex.numberfinder.data.model.ContactModel
import com.evvevex.numberfinder.ui.SearchResultActivity
import com.evvevex.numberfinder.utils.CommonDataUtility
import com.evvevex.numberfinder.utils.StaticDataUtility

import io.reactivex.functions.Consumer

class FragmentHome : BaseFragment() {

    private lateinit var rootView: View
    /**
     * Reset at the start of each search and set only by a local match.
     */
    private var isFound: Boolean = false
    private var historyList = ArrayList<ContactModel>()

    private var strNumber = ""
    private var strName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }


    override fun onStart() {
        super.onStart()
        strNumber = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The home screen hides the delete image that the history screen shows.
        activity!!.image.visibility = View.GONE
        view.findViewById<AppCompatButton>(R.id.btnFind).setOnClickListener {
            if (CommonDataUtility.checkConnection(activity!!)) {
                // Trimmed before validation, so input made only of spaces counts as empty.
                strNumber = view.findViewById<EditText>(R.id.edtContactNumber).text.toString().trim()

                // Only the length is checked: "98765" has 5 characters and is rejected, while any
                // text of 10 or more characters, digits or not, goes on to searchName.
                when {
                    strNumber == "" -> CommonDataUtility.showErrorSnackBar(activity as Context, view!!.findViewById<LinearLayout>(R.id.ll_root), "Please enter mobile number")
                    strNumber.length < 10 -> CommonDataUtility.showErrorSnackBar(activity as Context, view!!.findViewById<LinearLayout>(R.id.ll_root), "Please enter valid mobile number")
                    else -> searchName()
                }
            } else {
                CommonDataUtility.showErrorSnackBar(activity as Context, view.findViewById<LinearLayout>(R.id.ll_root), activity!!.getString(R.string.error_no_internet))
            }
        }
    }

    /*Search name of Specific contact*/
    private fun searchName() {
        showProgressBar()
        isFound = false
        for (i in StaticDataUtility.contactList.indices) {
            // An exact string comparison; the first matching contact wins.
            if (StaticDataUtility.contactList[i].contactNumber.equals(strNumber, ignoreCase = false)) {
                isFound = true
                strName = StaticDataUtility.contactList[i].contactName!!
                break
            }
        }

        if (isFound) {
            // Read, append, write: the stored list grows by one entry per lookup, repeats
            // included, which FragmentHistory collapses when it shows them.
            historyList = CommonDataUtility.getArrayListPreference("history")
            val model = ContactModel()
            model.contactName = strName.trim()
            model.contactNumber = strNumber
            historyList.add(model)

            setHistoryPref(historyList, "history")

            // The input is cleared only when a name was found.
            view!!.findViewById<EditText>(R.id.edtContactNumber).text.clear()
            hideProgressBar()
            val intent = Intent(activity, SearchResultActivity::class.java)
            intent.putExtra("name", strName.trim())
            intent.putExtra("number", strNumber)
            startActivity(intent)
        } else {
            val rawParams = HashMap<String, String>()
            try {
                rawParams["number"] = strNumber.trim()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Added to compositeDisposable; the request runs on the io scheduler and setData runs
            // on the ui scheduler, so it can touch views. On error only the progress indicator is
            // hidden, with no message and no history entry.
            compositeDisposable.add(retrofit.searchName(rawParams)
                    .subscribeOn(schedulerProvider?.io())
                    .observeOn(schedulerProvider?.ui())
                    .subscribe(Consumer { hitResponse -> setData(hitResponse) },
                            Consumer { throwable -> hideProgressBar() }
                    )
            )
        }
    }

    /*Set Data of Search Result*/
    private fun setData(response: CommonResponse) {
        historyList = CommonDataUtility.getArrayListPreference("history")
        val model = ContactModel()
        // Status "1" means a name was returned; any other status records the number as "Unknown"
        // and shows a snackbar instead of opening the result screen.
        if (response.status == "1") {
            model.contactName = response.name?.trim()
            model.contactNumber = strNumber
            view!!.findViewById<EditText>(R.id.edtContactNumber).text.clear()

            hideProgressBar()

            val intent = Intent(activity, SearchResultActivity::class.java)
            intent.putExtra("name", response.name?.trim())
            intent.putExtra("number", strNumber)
            startActivity(intent)
        } else {
            model.contactName = "Unknown"
            model.contactNumber = strNumber
            hideProgressBar()
            CommonDataUtility.showErrorSnackBar(activity as Context, view!!.findViewById<LinearLayout>(R.id.ll_root), "No record found of this number!!!")
        }
        // Both branches append the model, so failed lookups also appear in the history.
        historyList.add(model)

        setHistoryPref(historyList, "history")
    }

    /*Error Handling showing*/
    private fun showApiErrorMessage(message: String) =
            CommonDataUtility.showErrorSnackBar(activity as Context, view!!.findViewById<LinearLayout>(R.id.ll_root), message)
}
