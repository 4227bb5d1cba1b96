package com.alvevex.gymwolf.common

import android.text.Editable
import android.text.TextWatcher

/**
 * Listen EditText change events.
 *
 * @param textChanged listener invoked on text change events.
 */
class TextChangeListener(
  private val textChanged: (CharSequence) -> Unit
) : TextWatcher {

  override fun afterTextChanged(s: Editable?) {
    // optional
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    // optional
  }

  /**
   * Only this callback forwards; the lambda gets the whole current text after every edit, not just
   * the change.
   */
  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    textChanged(s)
  }
}
