/*
 * Debounces typing in a search field. Each text change cancels the pending timer and starts a new
 * one; if no further change arrives within the delay, the listener gets the text. Pressing the
 * keyboard's search action skips the wait, cancels the pending event and notifies at once with
 * fromImeAction set to true. The listener is read only when an event fires, so it can be set after
 * construction.
 */
package com.dalrorex.b2bshop.view.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.dalrorex.b2bshop.R
import java.util.Timer
import java.util.TimerTask

class DelaySearchView : FrameLayout, TextWatcher, TextView.OnEditorActionListener {

    private var listener: DelaySearchViewListener? = null
    /**
     * Replaced on every keystroke, because a java.util.Timer cannot schedule again once cancelled.
     */
    private var timer = Timer()

    private lateinit var editText: TextInputEditText

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Each constructor calls this, so editText is set before setHint, text or setText can reach
     * it.
     */
    private fun init() {
        View.inflate(context, R.layout.view_delay_search, this)

        editText = findViewById(R.id.delay_search_view_edit_text)
        editText.addTextChangedListener(this)
        editText.setOnEditorActionListener(this)
    }

    fun setHint(searchHint: Int) {
        editText.setHint(searchHint)
    }

    fun setListener(listener: DelaySearchViewListener) {
        this.listener = listener
    }

    fun text(): String {
        // Returns an empty string when the field has no text.
        return editText.text?.toString() ?: ""
    }

    fun setText(text: String?) {
        editText.setText(text)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        timer.cancel()
        // Scheduling on the cancelled timer would throw IllegalStateException, so a fresh one is
        // made first.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                Log.d(javaClass.name, "Firing text changed event for $s")
                // Runs on the Timer's own background thread, not the UI thread, so listeners that
                // touch views must switch threads themselves.
                listener?.onTextChanged(s)
            }
        }, delay)
    }

    override fun afterTextChanged(s: Editable) {}

    /**
     * A view taken off the screen drops its pending event and ends the Timer's thread.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer.cancel()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            timer.cancel()
            // Cancelling first stops a pending delayed event from firing a second, duplicate
            // notice after this one.
            listener?.onTextChanged(v?.text, true)
            // Returning true marks the search action as handled; every other action returns false
            // and keeps its default handling.
            return true
        }

        return false
    }

    companion object {
        /**
         * Debounce wait in milliseconds: typing at 12:00:00.000 and stopping fires at
         * 12:00:00.700.
         */
        private const val delay = 700L
    }

    interface DelaySearchViewListener {
        /**
         * The timer path leaves fromImeAction at its default false, so listeners can tell a typing
         * pause from an explicit search.
         */
        fun onTextChanged(string: CharSequence?, fromImeAction: Boolean = false)
    }

}
