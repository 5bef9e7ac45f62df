/*
 * settings is null when the response carries no data item or no attributes.
 */
package com.dalrorex.b2bshop.webservice.requesthandler

import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes

interface SettingsRequestHandlerListener : RequestHandlerListener {

    fun onSettingsFetched(settings: SettingsAttributes?)

}
