/*
 * Flattens a list of string maps into one array of key–value LotContent items.
 */
package com.dalrorex.b2bshop.util

import com.dalrorex.b2bshop.model.view.LotContent

object LotContentConverter {

    fun lotContentArrayFrom(lotContent: List<Map<String, String>>): Array<LotContent> {
        val contentArray = ArrayList<LotContent>()
        // Items keep the list order and then each map's iteration order, so [{a=1},{b=2,c=3}]
        // gives three items a, b and c.
        lotContent.forEach { contentMap: Map<String, String> ->
            contentMap.entries.forEach { contentEntry ->
                contentArray.add(
                    LotContent(
                        contentEntry.key,
                        contentEntry.value
                    )
                )
            }
        }
        return contentArray.toTypedArray()
    }
}
