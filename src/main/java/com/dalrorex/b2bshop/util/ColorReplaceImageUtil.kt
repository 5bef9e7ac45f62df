package com.dalrorex.b2bshop.util

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

object ColorReplaceImageUtil {

    private const val HEX_INDICATOR = "#"

    /**
     * Replaces the color of a drawable.
     *
     * @param context        Active context.
     * @param drawableResource Drawable resource of the image.
     * @param placeholderColor The color of the drawable as a hex value. e.g. ffb000
     * @return The drawable or null if [drawableResource] is null.
     */
    fun createPlaceholderImage(
        context: Context,
        @DrawableRes drawableResource: Int? = null,
        placeholderColor: String?
    ): Drawable? {
        // With DST_ATOP the drawable stays on top and its transparent areas are filled with the
        // color.
        return drawable(context, drawableResource, placeholderColor, PorterDuff.Mode.DST_ATOP)
    }

    /**
     * Replaces the color of a drawable for color circle images.
     *
     * @param context        Active context.
     * @param drawableResource Drawable resource of the image.
     * @param placeholderColor The color of the drawable as a hex value. e.g. ffb000
     * @return The drawable or null if [drawableResource] is null.
     */
    fun createColorCircleImage(
        context: Context,
        @DrawableRes drawableResource: Int? = null,
        placeholderColor: String?
    ): Drawable? {
        // With SRC_ATOP the color replaces the drawable's visible pixels and keeps its alpha,
        // which recolors the whole circle.
        return drawable(context, drawableResource, placeholderColor, PorterDuff.Mode.SRC_ATOP)
    }

    private fun drawable(
        context: Context,
        @DrawableRes drawableResource: Int?,
        placeholderColor: String?,
        blendMode: PorterDuff.Mode
    ): Drawable? {
        // A null resource gives a null drawable, and no filter is applied.
        var drawable = drawableResource?.let { context.resources.getDrawable(it, null) }

        // A null color returns the drawable without a filter.
        if (drawableResource != null) {
            placeholderColor?.let {
                // Color of the placeholder.
                val color: Int = Color.parseColor(HEX_INDICATOR + placeholderColor)
                // Mutate drawable to prevent changing all drawables across the app which uses this instance
                drawable = drawable?.mutate()
                // Apply color filter to the drawable.
                drawable?.colorFilter = PorterDuffColorFilter(color, blendMode)
            }
        }
        return drawable
    }
}
