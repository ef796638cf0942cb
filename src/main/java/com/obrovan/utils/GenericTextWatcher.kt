/*
 * Drives a four-box PIN entry, with one watcher attached to each box. Once its box holds exactly
 * one character, the watcher moves focus to the given next view, or for the last box hides the
 * soft keyboard. In each case the pincode background drawable is applied to both the current and
 * the next view. Views whose id is not one of the four PIN ids are ignored, and deleting text
 * never moves focus back.
 */
package com.obrovan.utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bratanex.nat.R

class GenericTextWatcher(private val currentView: View, private val nextView: View?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // No action needed before text changes
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // No action needed while text changes
    }

    override fun afterTextChanged(editable: Editable) {
        val text = editable.toString()
        // Branches on the view the watcher was built for, not on the edited text, so each instance
        // must be paired with its own box.
        when (currentView.id) {
            R.id.tv_ebsubmit_pincode_digit_one -> {
                // The check is for a length of exactly one, so pasting several characters or
                // clearing the box leaves focus where it is.
                if (text.length == 1) {
                    nextView?.let { nextView ->
                        nextView.requestFocus()
                    }
                    selectUnselectBackgroundChange(nextView,currentView)
                }
            }
            R.id.tv_ebsubmit_pincode_digit_second -> {
                if (text.length == 1) {
                    nextView?.let { nextView ->
                        nextView.requestFocus()
                    }
                    selectUnselectBackgroundChange(nextView,currentView)
                }
            }
            R.id.tv_ebsubmit_pincode_digit_third -> {
                if (text.length == 1) {
                    nextView?.let { nextView ->
                        nextView.requestFocus()
                    }
                    selectUnselectBackgroundChange(nextView,currentView)
                }
            }
            // nextView may be null for the last box; the background helper skips null views.
            R.id.tv_ebsubmit_pincode_digit_fourth -> {
                if (text.length == 1) {
                    hideKeyboard(currentView.context, currentView)
                    selectUnselectBackgroundChange(nextView,currentView)
                }
            }
        }
    }
    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token ties the request to this view's window, and the 0 passes no extra hide
        // flags.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
    /**
     * Applies the same drawable to whichever of the two views is non-null, so the argument order
     * does not change the outcome.
     */
    private fun selectUnselectBackgroundChange(currentView: View?, nextView: View?) {
        currentView?.run {
            background = context?.getDrawable(R.drawable.pincode_background)
        }
        nextView?.run {
            background = context?.getDrawable(R.drawable.pincode_background)
        }
    }
}
