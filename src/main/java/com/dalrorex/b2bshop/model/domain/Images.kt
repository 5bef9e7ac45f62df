/*
 * Gson maps each JSON key named in SerializedName onto a property; large and careLabel hold lists,
 * the others single strings.
 */
package com.dalrorex.b2bshop.model.domain

import com.google.gson.annotations.SerializedName

class Images {
    @SerializedName("large") var large: List<String>? = null
    @SerializedName("small") var small: String? = null
    @SerializedName("thumb") var thumb: String? = null
    @SerializedName("care_label") var careLabel: List<String>? = null
}
