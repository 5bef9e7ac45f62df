/*
 * A circular progress spinner with a fixed stroke width and centre radius, which starts animating
 * as soon as it is created.
 */
package com.dalrorex.b2bshop.view

import android.content.Context

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

class ImagePlaceholderDrawable(context: Context) : CircularProgressDrawable(context){

    companion object {
        private const val STROKE_WIDTH = 5f
        private const val CENTER_RADIUS = 30f
    }

    init {
        strokeWidth = STROKE_WIDTH
        centerRadius = CENTER_RADIUS
        start()
    }

}
