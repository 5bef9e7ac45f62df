/*
 * A callback that receives the updated settings, which may arrive as null.
 */
package com.dalrorex.b2bshop.observer.settings

import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes

interface OnSettingsUpdatedObserver {

    /**
     * [settings] the updated settings
     */
    fun onSettingsUpdated(settings: SettingsAttributes?)
}
