/*
 * Holds an integer between a minimum and a maximum, which the user changes with plus and minus
 * buttons or by typing into an EditText. Both constructors end in init(), which inflates the
 * layout, finds the three child views and wires their listeners; the attribute constructor first
 * reads min and max from the StepperView styleable. mCurrentValue is the value the buttons step
 * from and the text is reset to, and typed text becomes that value only when the user presses
 * Done. Button steps and Done commits are reported to the optional StepperViewClickListener;
 * setCurrentValue does not notify it.
 */
package com.dalrorex.b2bshop.view

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.view.callback.StepperViewClickListener

class StepperView: LinearLayout {

    companion object {
        /**
         * Default range used when no styleable attribute or setter supplies one, so the plain
         * constructor gives -1000..1000.
         */
        private const val DEFAULT_MAX_VALUE = 1000
        private const val DEFAULT_MIN_VALUE = -1000
    }

    /**
     * Its input filter, focus listener and Done handler keep this field's text in step with
     * mCurrentValue.
     */
    private var mCounterTextView: EditText? = null
    private var mPlusImageButton: ImageButton? = null
    private var mMinusImageButton: ImageButton? = null
    private var mMaxValue = DEFAULT_MAX_VALUE
    private var mMinValue = DEFAULT_MIN_VALUE
    private var mCurrentValue = 0
    private var mClickListener: StepperViewClickListener? = null

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        init(context, attributeSet)
    }

    /**
     * An empty input counts as valid; any other input must be an integer within the min-max range.
     */
    private fun isValidInput(string: String): Boolean {
        // For example, with min 0 and max 1000, "12" returns true, "1001" parses but fails the
        // range check, and "1a" returns false in the catch.
        if (string.isNotEmpty()) {
            try {
                val value = string.toInt()
                if (mMinValue <= value && mMaxValue >= value) {
                    return true
                }
            } catch (numberFormatException: NumberFormatException) {
                return false
            }
            return false
        }
        return true
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.StepperView, 0, 0)
        try {
            // Index 1 holds the minimum and index 0 the maximum within R.styleable.StepperView; an
            // attribute that is not set falls back to its default.
            mMinValue = typedArray.getInt(1, DEFAULT_MIN_VALUE)
            mMaxValue = typedArray.getInt(0, DEFAULT_MAX_VALUE)
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws.
            typedArray.recycle()
        }
        init()
    }

    private fun init() {
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        View.inflate(context, R.layout.stepper_view, this)
        mMinusImageButton = findViewById(R.id.minusButton)
        mPlusImageButton = findViewById(R.id.plusButton)
        mCounterTextView = findViewById(R.id.counterTextView)
        configureCounter()
        configureMinusButton()
        configurePlusButton()
    }

    /**
     * Changes only the bound; the stored value and the displayed text are left as they are.
     */
    fun setMinValue(minValue: Int) {
        mMinValue = minValue
    }

    fun setMaxValue(maxValue: Int) {
        mMaxValue = maxValue
    }

    /**
     * An out-of-range value is only logged and nothing changes, so with range 0..10,
     * setCurrentValue(11) keeps the old value; an in-range value updates both the field and the
     * text.
     */
    fun setCurrentValue(currentValue: Int) {
        if (mMinValue > currentValue || mMaxValue < currentValue) {
            Log.d(StepperView::class.simpleName, "Value could not be set on StepperView, because the value is not in allowed min-max range.")
        } else {
            mCurrentValue = currentValue
            mCounterTextView?.setText(currentValue.toString())
        }
    }

    fun setClickListener(clickListener: StepperViewClickListener?) {
        mClickListener = clickListener
    }

    private fun configurePlusButton() {
        mPlusImageButton?.setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                // With max 10 and value 10, a tap does nothing and the listener is not called;
                // oldValue is captured before the pre-increment stores and returns the new value.
                if (mCurrentValue < mMaxValue) {
                    val oldValue = mCurrentValue
                    val newValue = ++mCurrentValue
                    mCounterTextView?.setText(newValue.toString())
                    mClickListener?.onPlusClicked(oldValue, newValue)
                }
            }
        })
    }

    private fun configureMinusButton() {
        mMinusImageButton?.setOnClickListener(object: OnClickListener {
            override fun onClick(view: View?) {
                // Mirrors the plus button: it stops at min and reports the old and new values
                // after a one-step decrement.
                if (mCurrentValue > mMinValue) {
                    val oldValue  = mCurrentValue
                    val newValue = --mCurrentValue
                    mCounterTextView?.setText(newValue.toString())
                    mClickListener?.onMinusClicked(oldValue, newValue)
                }
            }
        })
    }

    private fun configureCounter() {
        // Rejects any edit whose resulting text would not be a valid input.
        val inputFilter = object: InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence? {
                // Builds the text as it would read after the edit by splicing source into dest
                // over dstart..dend; for example, dest "12" with "3" typed at index 2 gives "123".
                val newString = dest.replaceRange(
                    dstart,
                    dend,
                    source
                )
                if (isValidInput(newString.toString())) {
                    // Returning null accepts the edit unchanged, while returning "" drops the
                    // inserted characters; with max 100, "123" is rejected and "12" stays.
                    return null
                }
                return ""
            }
        }
        mCounterTextView?.filters = arrayOf(inputFilter)
        mCounterTextView?.setOnFocusChangeListener(object: OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // When focus is lost, the text is reset to mCurrentValue, which discards typed
                // digits that were not committed with Done.
                if (!hasFocus) {
                    mCounterTextView?.setText(mCurrentValue.toString())
                }
            }
        })
        mCounterTextView?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only Done commits. An empty field fails toInt, is logged and returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        mCurrentValue = mCounterTextView?.text.toString().toInt()
                        mClickListener?.onAmountChanged(mCurrentValue)
                        // Clearing focus fires the focus listener above, which rewrites the text
                        // with the value just committed.
                        mCounterTextView?.clearFocus()
                        val imm = mCounterTextView?.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(mCounterTextView?.windowToken, 0)

                        // Returning true marks the Done action as consumed.
                        return true
                    } catch (numberFormatException: NumberFormatException) {
                        Log.e(javaClass.name, "Value in Counter is not an integer.")
                    }
                }
                return false
            }
        })
    }
}
