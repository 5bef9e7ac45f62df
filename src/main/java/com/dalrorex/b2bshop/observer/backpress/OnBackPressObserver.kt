package com.dalrorex.b2bshop.observer.backpress

/**
 * Receives back press events from an OnBackPressObservable.
 */
interface OnBackPressObserver {
    /**
     * @return True if the event has been consumed in the observer, otherwise false.
     */
    fun onBackPressed(): Boolean
}
