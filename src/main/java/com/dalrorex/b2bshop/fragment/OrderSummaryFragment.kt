/*
 * Shows the order summary screen with the delivery address, an optional order reference, the
 * signer name, the article list and the net total. Its accept button passes the signer and
 * reference to a workflow handler, which moves on to the next order step. The data provider is
 * built in onAttach from the shopping cart handler and the current customer, so onAttach must run
 * before onCreateView reads it. The interactor picks the button title, lays out the signatory area
 * and decides from the signer field whether the button is enabled.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.adapter.OrderSummaryRecyclerViewAdapter
import com.dalrorex.b2bshop.dataprovider.order.OrderSummaryDataProvider
import com.dalrorex.b2bshop.dataprovider.order.OrderSummaryDataProviderFactory
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.interactor.OrderSummaryInteractor
import com.dalrorex.b2bshop.interactor.OrderSummaryInteractorImpl

class OrderSummaryFragment : ContainerContentFragment() {
    private lateinit var dataProvider: OrderSummaryDataProvider
    /**
     * Built when the fragment is constructed, because unlike the data provider it needs no
     * Context.
     */
    private val interactor: OrderSummaryInteractor = OrderSummaryInteractorImpl()

    // views
    private lateinit var signatoryLayout: ViewGroup
    private lateinit var addressStreetTextView: TextView
    private lateinit var addressCityTextView: TextView
    private lateinit var referenceInputEditText: EditText
    private lateinit var signerInputEditText: EditText
    private lateinit var articlesHeadingTextView: TextView
    private lateinit var orderTotalTextView: TextView
    private lateinit var nextOderStepButton: Button
    private lateinit var articlesRecyclerView: RecyclerView

    // lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Built here because it needs the Context; if onCreateView ran first, reading this
        // lateinit field would throw UninitializedPropertyAccessException.
        dataProvider = OrderSummaryDataProviderFactory.createOrderSummaryDataProvider(context,
                WorkflowLogic.shoppingCartHandler,
                workflowContext.currentCustomer)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_order_summary, container, false)

        signatoryLayout = view.findViewById(R.id.layout_order_summary_signatory)
        addressStreetTextView = view.findViewById(R.id.order_summary_address_street)
        addressCityTextView = view.findViewById(R.id.order_summary_address_city)
        referenceInputEditText = view.findViewById(R.id.order_summary_reference_input)
        signerInputEditText = view.findViewById(R.id.order_summary_signer_input)
        articlesHeadingTextView = view.findViewById(R.id.order_summary_article_heading)
        articlesRecyclerView = view.findViewById(R.id.order_summary_article_list)
        orderTotalTextView = view.findViewById(R.id.order_summary_total_netto)
        nextOderStepButton = view.findViewById(R.id.order_summary_next_order_step_button)

        nextOderStepButton.setText(interactor.titleStringRessourceForAcceptButton())
        // Sets the starting button state from the empty signer field; it is checked again once the
        // provider's signer name is filled in, and the watcher below keeps it current after edits.
        nextOderStepButton.isEnabled = interactor.isFormProperlyFilledForAcceptingInput(signerInputEditText)
        interactor.layoutSignatoryView(signatoryLayout)

        nextOderStepButton.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // A null or whitespace-only reference such as "  " becomes null, so the workflow
                // gets no reference; any other text is passed exactly as typed, including leading
                // or trailing spaces.
                val orderReference = referenceInputEditText.text?.let {
                    if (it.isBlank()) null else it.toString()
                }
                // The signer is passed untrimmed; only the interactor's check on the field guards
                // what reaches the workflow.
                val orderSigner = signerInputEditText.text.toString()
                // A new handler is created on each tap; the container and workflow context come
                // from the base fragment.
                val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
                workflowHandler.navigateToNextOrderStepOnSummaryAccept(orderSigner,
                        this@OrderSummaryFragment.container,
                        orderReference,
                        workflowContext)
            }
        })
        addressStreetTextView.text = dataProvider.addressStreet()
        addressCityTextView.text = dataProvider.addressCity()

        // Fills in the signer only when the provider has one, otherwise the field stays empty and
        // the button keeps its starting state.
        dataProvider.signerName()?.let {
            signerInputEditText.setText(it)
            // The re-check is needed because the text watcher is only added further down, so the
            // setText above does not trigger it.
            nextOderStepButton.isEnabled = interactor.isFormProperlyFilledForAcceptingInput(signerInputEditText)
        }

        articlesHeadingTextView.text = dataProvider.articleListHeading()
        orderTotalTextView.text = dataProvider.orderTotal()

        // Every edit to the signer field, including deleting all of it, runs the interactor check
        // again, so clearing the field can disable the button.
        signerInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                nextOderStepButton.isEnabled = interactor
                        .isFormProperlyFilledForAcceptingInput(signerInputEditText)
            }
        })

       // setup articles recyclerview
        articlesRecyclerView.layoutManager = LinearLayoutManager(articlesRecyclerView.context).apply {
            articlesRecyclerView.adapter = OrderSummaryRecyclerViewAdapter(dataProvider)
            // Inside apply, orientation is the new LinearLayoutManager's own orientation, so the
            // dividers follow the direction the list scrolls.
            articlesRecyclerView.addItemDecoration(
                    DividerItemDecoration(articlesRecyclerView.context, orientation))
        }

        setTitle(getString(R.string.toolbar_title_order_summary))
        return view
    }

    // override of base class
    override fun bottomBarHidden(): Boolean = true

}
