/*
 * Shows a dialog with a single delete action that removes the node accounts/<uid>/<id> from
 * Firebase Realtime Database for the signed-in user. newInstance puts the id into the fragment
 * arguments, and onCreateDialog reads it back, builds the database reference from the current user
 * and fills the list through FileMenuAdapter.
 */
package uz.allsafe.uzbekenergo.ui.menu

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import java.util.ArrayList

import uz.allsafe.uzbekenergo.R
import uz.allsafe.uzbekenergo.filemenu.FileMenuItem
import uz.allsafe.uzbekenergo.filemenu.FileMenuAdapter

class MenuDialogFragment : DialogFragment() {
    private var actionsView: ListView? = null

    /**
     * Stays null when no user is signed in, and then the safe call in the delete action removes
     * nothing.
     */
    private var accountsRef: DatabaseReference? = null

    private var accountId: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val view = activity.layoutInflater.inflate(R.layout.fragment_dialog_menu, null)


        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            accountsRef = FirebaseDatabase.getInstance().reference.child("accounts").child(user.uid)
        }

        actionsView = view.findViewById<ListView>(R.id.actions)
        val args = arguments
        if (args != null) {
            if(args.containsKey("id")) {
                accountId = args.getString("id")
            }
        }

        val actions = ArrayList<FileMenuItem>()

        // The dialog is dismissed after the remove call, whether or not a reference existed.
        actions.add(FileMenuItem(R.drawable.ic_delete, "Удалить", View.OnClickListener {
            accountsRef?.child(accountId!!)?.removeValue()
            dismiss()
        }))

        val adapter = FileMenuAdapter(activity, actions)
        actionsView!!.adapter = adapter

        // Row clicks are forwarded to the matching FileMenuItem with the clicked row view.
        actionsView!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, itemView, position, _ ->
                val item = actionsView!!.adapter.getItem(position)
                (item as FileMenuItem).performClick(itemView)
            }
        // The inflated view has no parent, and the AlertDialog supplies its container.
        return AlertDialog.Builder(activity).setView(view).create()
    }

    companion object {
        fun newInstance(id: String): MenuDialogFragment {
            val fragment =
                MenuDialogFragment()
            val args = Bundle()
            // A String is Serializable, so the getString call in onCreateDialog reads this value
            // back.
            args.putSerializable("id", id)
            fragment.arguments = args
            return fragment
        }
    }
}
