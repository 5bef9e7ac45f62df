/*
 * Shows one product in a list row, with its title, a stock line, a black and a red price and an
 * amount stepper, and writes stepper changes back into the bound ProductViewModel. Construction
 * inflates the layout given by layoutId and looks up the child views. The companion factory then
 * stores the view model and applies it to those views. Each stepper event sets amount on the
 * stored model and passes that model to the cell listener. Subclasses swap the layout through
 * layoutId and add content by overriding init and applyViewModel.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.model.view.ProductViewModel
import com.dalrorex.b2bshop.util.PriceFormatter
import com.dalrorex.b2bshop.view.callback.ProductConcreteCellListener
import com.dalrorex.b2bshop.view.callback.StepperViewClickListener

open class ProductConcreteCell(context: Context) : RelativeLayout(context) {

    /**
     * These view references stay null when the inflated layout lacks the matching id, so every
     * setter below reaches them through a safe call.
     */
    private var mTitleTextView: TextView? = null
    private var mBlackPriceTextView: TextView? = null
    private var mRedPriceTextView: TextView? = null
    private var mSubtitleTextView: TextView? = null
    private var mStepperView: StepperView? = null

    /**
     * Stepper callbacks read this model. Until setProductViewModel runs, they change nothing and
     * notify no one.
     */
    private var mProductViewModel: ProductViewModel? = null
    private var mCellListener: ProductConcreteCellListener? = null

    /**
     * The open init runs while this superclass constructor is still running, so an override runs
     * before its subclass's own property initializers and init blocks.
     */
    init {
        init(context)
    }

    protected open fun init(context: Context) {
        // A subclass layout must contain the same ids as the base layout, or the matching fields
        // stay null and their setters do nothing.
        View.inflate(context, layoutId, this)

        mTitleTextView = findViewById(R.id.product_group_title) as TextView?
        mBlackPriceTextView = findViewById(R.id.product_group_black_price) as TextView?
        mRedPriceTextView = findViewById(R.id.product_group_red_price) as TextView?
        mSubtitleTextView = findViewById(R.id.product_group_subtitle) as TextView?

        mStepperView = findViewById(R.id.product_concrete_cell_stepper_view) as StepperView?
        mStepperView?.setClickListener(object : StepperViewClickListener {
            // All three callbacks do the same work. They ignore oldValue, store newValue as the
            // model's amount and then pass the same model object to the listener.
            override fun onPlusClicked(oldValue: Int, newValue: Int) {
                val viewModel = mProductViewModel
                if (viewModel != null) {
                    viewModel.amount = newValue
                    val listener = mCellListener
                    listener?.onAmountChanged(viewModel)
                }
            }

            override fun onMinusClicked(oldValue: Int, newValue: Int) {
                val viewModel = mProductViewModel
                if (viewModel != null) {
                    viewModel.amount = newValue
                    val listener = mCellListener
                    listener?.onAmountChanged(viewModel)
                }
            }

            override fun onAmountChanged(newValue: Int) {
                val viewModel = mProductViewModel
                if (viewModel != null) {
                    viewModel.amount = newValue
                    val listener = mCellListener
                    listener?.onAmountChanged(viewModel)
                }
            }
        })
    }

    /**
     * Fills every view from the model. A subclass override should call this first so the shared
     * fields are set.
     */
    protected open fun applyViewModel(viewModel: ProductViewModel) {
        val titleText = viewModel.title ?: context.getString(R.string.general_not_available)

        val productType = viewModel.productType
        // With a null productType, and in the empty else branch, the title is never set and keeps
        // whatever the layout had.
        if (productType != null) {
            when (productType) {
                ProductType.LOT -> {
                    // For a lot, the title text, or the not-available text, is passed as the
                    // argument of the lot_label format string.
                    val combinedText = context.getString(R.string.lot_label, titleText)
                    setTitle(combinedText)
                }
                ProductType.WIDTH_LENGTH_SIZE -> {
                    setTitle(titleText)
                }
                ProductType.SINGLE_SIZE -> {
                    setTitle(titleText)
                }
                else -> {
                }
            }
        }

        val subTitleText = viewModel.subtitle ?: context.getString(R.string.general_not_available)
        // The stock line always appears, with the not-available text used when subtitle is null.
        val combinedText = context.getString(R.string.stock_label, subTitleText)
        setSubtitle(combinedText)

        // The subtitle holds the stock count, which limits the stepper
        var subtitle = viewModel.subtitle
        if (subtitle != null) {
            // The stepper maximum is set only when the whole subtitle parses as an Int. For
            // example, "12" sets the maximum to 12, while "12 pcs" gives null and leaves the
            // maximum unchanged.
            var maxValue = subtitle.toIntOrNull()
            if (maxValue != null) {
                setMaxValue(maxValue)
            }
        }

        // A null price is passed to the formatter as null. The text view is updated only when the
        // formatter returns non-null text.
        var blackPrice : Int? = null
        if (viewModel.blackPrice != null) {
            blackPrice = viewModel.blackPrice!!.toInt()
        }
        val blackPriceText = PriceFormatter.toPriceFormat(blackPrice)
        if (blackPriceText != null) {
            setBlackPrice(blackPriceText)
        }

        var redPrice : Int? = null
        if (viewModel.redPrice != null) {
            redPrice = viewModel.redPrice!!.toInt()
        }
        val redPriceText = PriceFormatter.toPriceFormat(redPrice)
        // The red price is set only when a text exists, because setRedPrice also strikes through
        // the black price.
        if (redPriceText != null) {
            setRedPrice(redPriceText)
        }

        // The stepper starts from the amount already stored in the model.
        setCurrentValue(viewModel.amount)
    }

    fun setMinValue(minValue: Int) {
        mStepperView?.setMinValue(minValue)
    }

    fun setMaxValue(maxValue: Int) {
        mStepperView?.setMaxValue(maxValue)
    }

    fun setCurrentValue(currentValue: Int) {
        mStepperView?.setCurrentValue(currentValue)
    }

    fun setTitle(title: String?) {
        mTitleTextView?.text = title
    }

    fun setSubtitle(subtitle: String?) {
        mSubtitleTextView?.text = subtitle
    }

    fun setBlackPrice(blackPrice: String?) {
        mBlackPriceTextView?.text = blackPrice
    }

    fun setRedPrice(redPrice: String?) {
        // Adds the strike-through to the other flags; nothing here clears it again.
        mBlackPriceTextView?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
        mRedPriceTextView?.text = redPrice
    }

    fun setCellListener(cellListener: ProductConcreteCellListener) {
        mCellListener = cellListener
    }

    /**
     * Only stores the model. The views change only when applyViewModel runs, which the companion
     * factories do right after this call.
     */
    fun setProductViewModel(productViewModel: ProductViewModel) {
        mProductViewModel = productViewModel
    }

    /**
     * Read from init during superclass construction, so an override must return a value that does
     * not depend on subclass fields.
     */
    protected open val layoutId: Int
        get() = R.layout.product_concrete_cell

    companion object {

        /**
         * Storing the model before applying it means the stepper already has a model to update
         * when it changes.
         */
        fun newInstanceFromProductViewModel(context: Context, productViewModel: ProductViewModel): ProductConcreteCell {
            val cell = ProductConcreteCell(context)
            cell.setProductViewModel(productViewModel)
            cell.applyViewModel(productViewModel)
            return cell
        }
    }
}
