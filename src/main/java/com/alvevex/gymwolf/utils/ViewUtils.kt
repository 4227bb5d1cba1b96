/*
 * Stateless helpers for activities: long toasts, showing and hiding the soft keyboard, yes/no
 * dialogs, and cropping a bitmap to a circle. The dialog helpers return as soon as the dialog is
 * shown, and answers arrive later through the given callbacks.
 */
package com.alvevex.gymwolf.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.alvevex.gymwolf.helpers.Fn

object ViewUtils {

    fun displayToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Only the view's window token matters here. Flag 0 hides the keyboard however it was opened.
     */
    fun hideSoftKeyboard(view: View, context: Context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Focus is requested first because showSoftInput acts on the view that holds input focus.
     * SHOW_IMPLICIT is a request the system may decline.
     */
    fun showKeyboard(view: View, context: Context) {
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Asks a yes/no question; the answer goes to the consumer.
     */
    fun showConfirmDialog(context: Context, message: String, answer: Fn.Consumer<Boolean>) {
        // Closing with back or by tapping outside calls neither button, so the consumer may never
        // be called.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.yes) { _, _ -> answer.accept(true) }
            .setNegativeButton(android.R.string.no) { _, _ -> answer.accept(false) }
            .show()
    }

    /**
     * Asks whether to leave; onExit runs only when the user agrees.
     */
    fun showConfirmExitDialog(activity: Activity, message: String, onExit: () -> Unit) {
        // The negative button has no listener: "no" only dismisses the dialog.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.yes) { _, _ -> onExit() }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }

    /**
     * The largest centred circle of the bitmap, outside it transparent.
     */
    fun getCircleBitmap(bitmap: Bitmap): Bitmap {
        // The side of the output is the shorter side. For a 300x200 bitmap, size is 200 and the
        // shader is shifted by -(300-200)/2f = -50 on x and 0 on y, so columns 50 to 249 are
        // drawn. An odd difference gives a half-pixel shift.
        val size = Math.min(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // CLAMP would only matter outside the bitmap. The drawn circle lies inside the shifted
        // bitmap.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
            setLocalMatrix(android.graphics.Matrix().apply {
                setTranslate(-(bitmap.width - size) / 2f, -(bitmap.height - size) / 2f)
            })
        }
        // The radius is half the side, centred, so the circle touches all four edges. The corners
        // keep the transparent pixels that a new ARGB_8888 bitmap starts with.
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }
}
