/*
 * Lets observers subscribe to and unsubscribe from back-press events.
 */
package com.dalrorex.b2bshop.observer.backpress

interface OnBackPressObservable {
    fun registerOnBackPressObserver(observer: OnBackPressObserver)
    fun unregisterOnBackPressObserver(observer: OnBackPressObserver)
}
