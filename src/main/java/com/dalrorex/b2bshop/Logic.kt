/*
 * Holds a process-wide live-data flag, fixed to true, and one shared WebServiceConstants instance.
 */
package com.dalrorex.b2bshop

import com.dalrorex.b2bshop.webservice.WebServiceConstants

object Logic {
    const val useLiveData = true
    val webServiceConstantsProvider = WebServiceConstants()

}
