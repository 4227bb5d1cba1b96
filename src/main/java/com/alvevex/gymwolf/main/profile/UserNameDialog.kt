/*
 * Shows a one-field dialog prefilled with the current user name and passes the entered text to the
 * listener on OK. Everything is built in init, so the keyboard is requested while the dialog is
 * being constructed.
 */
package com.alvevex.gymwolf.main.profile

import android.content.Context
import android.content.DialogInterface
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputEditText
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.utils.ViewUtils

class UserNameDialog(
    private val userName: String?,
    context: Context,
    private val userNameListener: (newUserName: String) -> Unit,
) : AlertDialog(context) {

    init {
        buildView()
    }

    private fun buildView() {
        val dialogView = layoutInflater.inflate(R.layout.edittext_dialog, null)
        val userNameEdit: TextInputEditText = dialogView.findViewById(R.id.userNameTextInputEditText)

        // A missing name or the literal text "null" starts as an empty field
        val currentUserName = if (userName != null && userName != "null") userName else ""
        userNameEdit.setText(currentUserName)
        // Puts the cursor after the last character, so typing appends to the existing name.
        userNameEdit.setSelection(currentUserName.length)

        setView(dialogView)
        setTitle(R.string.dialog_change_username_title)

        // OK still closes the dialog for blank or whitespace-only input; the listener is simply
        // not called, so such names are dropped without any error message.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok)) { _, _ ->
            if (userNameEdit.text.toString().isNotBlank()) {
                ViewUtils.hideSoftKeyboard(userNameEdit, context)
                userNameListener(userNameEdit.text.toString())
            }
        }
        // Cancelling hides the keyboard first and never calls the listener.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { dialog, _ ->
            ViewUtils.hideSoftKeyboard(userNameEdit, context)
            dialog.cancel()
        }

        // The window mode asks for the keyboard when the dialog appears, and the next call
        // requests it on the edit field directly.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        ViewUtils.showKeyboard(userNameEdit, context)
    }

}
