/*
 * Shows a dialog with two password fields and hands the listener the Utils.getMD5password result
 * once both fields are non-empty and their results match. The init block builds the view. The
 * positive button is first given a no-op handler, and when the dialog is shown that handler is
 * swapped for checkPasswords, so a failed check leaves the dialog open.
 */
package com.alvevex.gymwolf.main.profile

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputEditText
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.helpers.Utils

class ChangePasswordDialog(
        context: Context,
        private val passwordChangeListener: (newPassword: String) -> Unit) : AlertDialog(context) {

    init {
        buildView()
    }

    private fun buildView() {
        val dialogView = layoutInflater.inflate(R.layout.password_dialog, null)

        setTitle(R.string.dialog_change_password_title)
        setView(dialogView)

        // Registering the positive button, even with an empty handler, lets getButton find it in
        // the show listener below.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.dialog_password_set)) { _, _ -> }
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel)) { dialog, _ -> dialog.cancel() }

        // Replace the positive button's click handling so the dialog stays open when validation fails
        setOnShowListener {
            getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                checkPasswords(dialogView)
            }
        }

        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    /**
     * If either field is empty, the length error is shown; otherwise both entries are hashed and
     * compared, and a mismatch shows the match error. On a match the dialog is cancelled before
     * the listener runs, so "abc" typed twice gives a single call with getMD5password("abc").
     */
    internal fun checkPasswords(contentView: View) {
        val firstPw: TextInputEditText = contentView.findViewById(R.id.EditText_Pwd1)
        val repeatedPw: TextInputEditText = contentView.findViewById(R.id.EditText_Pwd2)
        val pwProblem: TextView = contentView.findViewById(R.id.TextView_PwdProblem)

        if (firstPw.text.toString().isEmpty() || repeatedPw.text.toString().isEmpty()) {
            pwProblem.text = context.getText(R.string.pwLengthError)
            pwProblem.visibility = View.VISIBLE
        } else {
            val firstMd5 = Utils.getMD5password(firstPw.text.toString())
            val secondMd5 = Utils.getMD5password(repeatedPw.text.toString())

            if (firstMd5 == secondMd5) {
                cancel()
                // The listener receives the hash, never the typed text.
                passwordChangeListener(firstMd5)
            } else {
                pwProblem.text = context.getText(R.string.pwMatchError)
                pwProblem.visibility = View.VISIBLE
            }
        }
    }

}
