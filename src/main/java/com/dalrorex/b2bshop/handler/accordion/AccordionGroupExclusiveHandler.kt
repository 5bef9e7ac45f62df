/*
 * Keeps at most one of a group of accordion views expanded. Views are registered with add, and an
 * initial view may be chosen. initialize then applies the state. After that, toggleClicked either
 * closes the open view or opens the clicked one while collapsing the rest.
 */
package com.dalrorex.b2bshop.handler.accordion

class AccordionGroupExclusiveHandler : AccordionGroupHandler {

    private val mAccordionViews by lazy { ArrayList<AccordionView>() }

    /**
     * Null while every view is collapsed.
     */
    private var mCurrentlyExpandedView : AccordionView? = null

    override fun add(accordionView: AccordionView) {
        mAccordionViews.add(accordionView)
    }

    override fun toggleClicked(clickedAccordionView: AccordionView) {
        if (clickedAccordionView == mCurrentlyExpandedView) {

            // Since clicked view is the same as currently expanded view, collapse it
            mCurrentlyExpandedView = null
            clickedAccordionView.collapse()

        } else {

            // If not, expand clicked and collapse other views
            for (accordionView in mAccordionViews) {
                if (clickedAccordionView != accordionView) {
                    accordionView.collapse()
                } else {
                    mCurrentlyExpandedView = accordionView
                    accordionView.expand()
                }
            }

        }
    }

    /**
     * Only records the choice, so call this before initialize, which is where the views change.
     */
    override fun setInitiallyExpandedView(accordionView: AccordionView) {
        mCurrentlyExpandedView = accordionView
    }

    override fun initialize() {
        // With no views registered, nothing is expanded and any recorded choice stays untouched.
        if (mAccordionViews.size < 1) {
            return
        }

        // Example: three views are added and none is chosen, so the first expands and the other
        // two collapse.
        if (mCurrentlyExpandedView == null) {
            // No view active, take first one
            mCurrentlyExpandedView = mAccordionViews.first()
        }

        // Collapse all needed views
        for (accordionView in mAccordionViews) {
            if (accordionView == mCurrentlyExpandedView) {
                accordionView.expand()
                mCurrentlyExpandedView = accordionView
            } else {
                accordionView.collapse()
            }
        }

    }
}
