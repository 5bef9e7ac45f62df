/*
 * Lets observers register and unregister for notice of settings changes.
 */
package com.dalrorex.b2bshop.observer.settings

interface OnSettingsUpdatedObservable {

    fun registerSettingsUpdatedObserver(observer: OnSettingsUpdatedObserver)

    fun unregisterSettingsUpdatedObserver(observer: OnSettingsUpdatedObserver)
}
