/*
 * Pairs a type string with SettingsAttributes; both stay null until set.
 */
package com.dalrorex.b2bshop.model.domain.data

import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes

class SettingsData {
    var type: String? = null
    var attributes: SettingsAttributes? = null
}
