package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.view.View
import androidx.fragment.app.Fragment
import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.model.workflow.WorkflowContext
import java.lang.ref.WeakReference

abstract class ContainerContentFragment : Fragment() {

    protected var container: ContainerInterface?
        get() = containerReference?.get()
        set(value) { containerReference = value?.let { WeakReference(it) } }
    /**
     * The weak reference keeps this fragment from holding the host activity alive. container
     * is null once the activity is collected or if it never implemented ContainerInterface.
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
            container?.hideBottomBar()
        } else {
            container?.showBottomBar()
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

    // ------------------------------------ Internal functions --------------------------------------------

    protected fun pushFragment(fragment: Fragment, addToBackStack: Boolean) {
        container?.pushFragment(fragment, addToBackStack)
    }
    protected fun setTitle(title: Int) {
        container?.setTitle(title)
    }

    protected fun setTitle(title: String?) {
        // A null title leaves the current title unchanged.
        if (title != null) {
            container?.setTitle(title)
        } else {
            return
        }
    }

    protected fun showPopupView(view: View) {
        container?.showPopupView(view)
    }

    protected fun dismissPopupView(view: View) {
        container?.dismissPopupView(view)
    }
}
