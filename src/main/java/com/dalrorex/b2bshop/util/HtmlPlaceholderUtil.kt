/*
 * Replaces every literal occurrence of a placeholder in a string.
 */
package com.dalrorex.b2bshop.util

object HtmlPlaceholderUtil {
    fun replace(
        placeholder: String,
        content: String,
        with: String
    ): String {
        return content.replace(placeholder, with)
    }
}
