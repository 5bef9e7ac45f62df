package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.view.View
import androidx.fragment.app.Fragment
import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.model.workflow.WorkflowContext
import java.lang.ref.WeakReference

abstract class ContainerContentFragment : Fragment() {

    private var container: ContainerInterface? = null
    protected fun getContainer(): ContainerInterface? = containerReference?.get()
    /**
     * The weak reference keeps this fragment from holding the host activity alive. getContainer()
     * returns null once the activity is collected or if it never implemented ContainerInterface.
     */
    private var containerReference: WeakReference<ContainerInterface>? = null

    protected var workflowContext: WorkflowContext = WorkflowContext()

    // ------------------------------------- Life Cycle ------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ContainerInterface) {
            containerReference = WeakReference(context)
        } else {
            // For a host that is not a container, workflowContext keeps its default and the
            // arguments are not read.
            return
        }

        workflowContext =
            arguments?.getParcelable<WorkflowContext>("workflowContext") ?: WorkflowContext()
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume because another fragment may have changed the bottom bar
        // meanwhile.
        if (bottomBarHidden()) {
            getContainer()?.hideBottomBar()
        } else {
            getContainer()?.showBottomBar()
        }
        // Set on each resume so that returning to this fragment restores its own orientation.
        activity?.requestedOrientation = requestedOrientation()
    }

    // ------------------------------------- Interface -------------------------------------------

    /**
     * Returns the desired bottom bar status of each child fragment. Must be overridden if the bottom bar should be hidden.
     */
    protected open fun bottomBarHidden() = false

    /**
     * Override if the desired orientation of the fragment is different than portrait
     * Uses SCREEN_ORIENTATION values from ActivityInfo.
     */
    @Suppress("SourceLockedOrientationActivity")
    protected open fun requestedOrientation() = SCREEN_ORIENTATION_PORTRAIT

    protected fun setContainer(container: ContainerInterface?) {
        this.container = container
    }

    // ------------------------------------ Internal functions --------------------------------------------

    protected fun pushFragment(fragment: Fragment, addToBackStack: Boolean) {
        getContainer()?.pushFragment(fragment, addToBackStack)
    }
    protected fun setTitle(title: Int) {
        getContainer()?.setTitle(title)
    }

    protected fun setTitle(title: String?) {
        // A null title leaves the current title unchanged.
        if (title != null) {
            getContainer()?.setTitle(title)
        } else {
            return
        }
    }

    protected fun showPopupView(view: View) {
        getContainer()?.showPopupView(view)
    }

    protected fun dismissPopupView(view: View) {
        getContainer()?.dismissPopupView(view)
    }
}
