/*
 * Cleans up a decimal number as it is typed into an editable field, then hands the resulting text
 * to an optional listener. When an edit ends, afterTextChanged runs four in-place fixes in a set
 * order: stray separators, comma to point, two decimal places, then leading zero. The comma must
 * already be a point before the decimal check, because that check only splits on '.'.
 */
package com.alvevex.gymwolf.workout.input

import android.text.Editable
import android.text.TextWatcher

class FloatingPointTextWatcher(private val textChangedListener: ((text: String) -> Unit)? = null) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {

        // Empty text skips the fixes, but the listener is still called, so a cleared field is
        // reported.
        if (editable.isEmpty()) {
            textChangedListener?.invoke(editable.toString())
            return
        }

        removePointsThatMustNotExist(editable)
        replaceCommaWithPoint(editable)
        limitToTwoDecimalPlaces(editable)
        removeZeroFromStart(editable)

        textChangedListener?.invoke(editable.toString())
    }

    private fun removePointsThatMustNotExist(editable: Editable) {
        // There cannot be a point at the start
        if (editable.startsWith('.') || editable.startsWith(',')) {
            removeFirst(editable)
        }
        // There can only be one point
        val pointCount = editable.count { it == '.' }
        // Only points are counted here, and a trailing separator is dropped once another point
        // exists, e.g. "1.5." becomes "1.5".
        if (pointCount > 1 && (editable.endsWith(',') || editable.endsWith("."))) {
            removeLast(editable)
        }
    }

    private fun replaceCommaWithPoint(editable: Editable) {
        if (editable.endsWith(',')) {
            removeLast(editable)
            editable.append(".")
        }
    }

    private fun limitToTwoDecimalPlaces(editable: Editable) {
        if (!editable.contains('.')) return

        // Removes one trailing character, e.g. "1.234" splits into "1" and "234" and becomes
        // "1.23".
        if (editable.split('.')[1].length > 2) {
            removeLast(editable)
        }
    }

    private fun removeZeroFromStart(editable: Editable) {
        // Only two-character text is checked: "05" becomes "5", while "0." is kept.
        if (editable.length != 2) return

        // Remove 0 from the start if it's not the only number
        if (editable.startsWith('0') && editable[1] != '.') {
            removeFirst(editable)
        }
    }

    private fun removeLast(editable: Editable) {
        if (editable.isNotEmpty()) {
            editable.delete(editable.length - 1, editable.length)
        }
    }

    private fun removeFirst(editable: Editable) {
        if (editable.isNotEmpty()) {
            editable.delete(0, 1)
        }
    }

}
