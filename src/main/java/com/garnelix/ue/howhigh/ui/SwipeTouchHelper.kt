/*
 * Drives swipe-to-delete for RecyclerView items, allowing only left swipes with no dragging. A
 * finished swipe reports the item's adapter position through ActionCompletionContract. While
 * swiping, each frame paints a background behind the item that fades in over the first quarter of
 * its width, with the delete icon pinned to the right edge, and a cancelled swipe erases that
 * strip instead.
 */
package com.garnelix.ue.howhigh.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.roundToInt

open class SwipeTouchHelper(
    private val contract: ActionCompletionContract,
    private val deleteIcon: Drawable?,
    backgroundColor: Int
) : ItemTouchHelper.Callback() {

    val background = ColorDrawable(backgroundColor)
    /**
     * CLEAR mode makes drawRect wipe pixels to transparent rather than paint over them.
     */
    private val clearPaint = Paint()
      .apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }


    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(0, ItemTouchHelper.LEFT)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
        contract.onItemSwiped(viewHolder.adapterPosition)

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val itemView = viewHolder.itemView
            val side = (itemView.bottom - itemView.top)
            // A swipe counts as cancelled once the item is back at dX=0 and the finger is up.
            val isCanceled = dX == 0f && !isCurrentlyActive

            if (isCanceled) {
                clearCanvas(canvas, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                return
            }

            val radius = (itemView as? CardView)?.radius?.toInt() ?: 0
            // With width 400 and x=-50, progress is 50/100=0.5 and alpha becomes 128; from x=-100
            // onward alpha stays 255.
            val progress = abs(itemView.x) / (0.25 * itemView.width)
            background.alpha = if(progress >= 1) 255 else (255 * progress).roundToInt()
            // The left edge is pulled back by the card radius so the background also fills behind
            // the item's rounded corners.
            background.setBounds(itemView.right+ dX.toInt() - radius, itemView.top, itemView.right, itemView.bottom)
            background.draw(canvas)

            deleteIcon?.let {
                val intrinsicWidth = deleteIcon.intrinsicWidth
                val intrinsicHeight = deleteIcon.intrinsicHeight

                // The same offset serves as top margin and right inset, so on a 120-high row a
                // 48-high icon sits 36 from the top and 36 from the right edge.
                val offset = (side - intrinsicHeight) / 2
                val top = itemView.top + offset
                deleteIcon.setBounds(itemView.right - offset - intrinsicWidth, top, itemView.right - offset, top + intrinsicHeight)
                deleteIcon.draw(canvas)
            }
        }
        // Translation is set by hand in every state, so super.onChildDraw is only reached on the
        // cancelled path.
        viewHolder.itemView.translationX = dX
        viewHolder.itemView.translationY = dY
    }

    private fun clearCanvas(c: Canvas?, left: Float, top: Float, right: Float, bottom: Float) {
        background.alpha = 255
        c?.drawRect(left, top, right, bottom, clearPaint)
    }

    interface ActionCompletionContract {
        fun onItemSwiped(position: Int)
    }

}
