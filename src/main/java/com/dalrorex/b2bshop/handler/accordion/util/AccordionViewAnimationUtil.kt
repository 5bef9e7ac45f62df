/*
 * Animates an accordion section open or shut. A view property animation turns the chevron while a
 * height Animation resizes the content view, both over the same duration. Expanding measures the
 * content's full height first and grows from zero; collapsing shrinks from the current measured
 * height. Both animations report changed bounds, so layout reruns on each frame.
 */
package com.dalrorex.b2bshop.handler.accordion.util

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

/**
 * This class has methods for accordion view expand/collapse animations
 */

public object AccordionViewAnimationUtil {

    /**
     * Used in milliseconds for both the chevron rotation and the height animation, so the two
     * finish together.
     */
    private const val ANIMATION_DURATION = 400L
    private const val CHEVRON_ROTATION_COLLAPSED = 0.0f
    private const val CHEVRON_ROTATION_EXPANDED = 180.0f

    public fun applyExpandAnimation(chevronImage: ImageView?, contentView: View?) {
        chevronImage?.animate()?.setDuration(ANIMATION_DURATION)?.rotation(CHEVRON_ROTATION_EXPANDED)?.start()

        contentView?.apply {
            // The target height is measured before the view becomes visible, so the growth has a
            // fixed end value: at the parent's width, as high as the content needs.
            contentView.measure(View.MeasureSpec.makeMeasureSpec((contentView.parent as View).width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val startHeight = 0
            val measuredHeight = contentView.measuredHeight

            contentView.visibility = View.VISIBLE
            val anim = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                    if (interpolatedTime == 1f) {
                        // The final frame swaps the fixed pixel height for WRAP_CONTENT, so later
                        // content changes can still resize the view.
                        contentView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    } else {
                        // Height grows linearly from startHeight: with measuredHeight 300 and
                        // interpolatedTime 0.5, the view is 150 px high.
                        contentView.layoutParams.height = (startHeight + (measuredHeight * interpolatedTime)).toInt()
                    }
                    contentView.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            anim.duration = ANIMATION_DURATION
            contentView.startAnimation(anim)
        }
    }

    public fun applyCollapseAnimation(chevronImage: ImageView?, contentView: View?) {
        chevronImage?.animate()?.setDuration(ANIMATION_DURATION)?.rotation(CHEVRON_ROTATION_COLLAPSED)?.start()

        contentView?.apply {
            val initialHeight = contentView.measuredHeight

            val anim = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        // The last frame hides the view with GONE instead of setting height 0; the
                        // next expand overwrites the leftover layout height.
                        contentView.visibility = View.GONE
                    } else {
                        // With initialHeight 300 and interpolatedTime 0.25, the height becomes 300
                        // - 75 = 225 px.
                        contentView.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                        contentView.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            anim.duration = ANIMATION_DURATION
            contentView.startAnimation(anim)
        }
    }
}
