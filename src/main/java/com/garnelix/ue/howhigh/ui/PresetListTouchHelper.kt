/*
 * Adds drag-to-reorder to SwipeTouchHelper for the preset lists. In editMode, preset rows can be
 * dragged up or down, and each move is passed to the contract as adapter positions. Outside
 * editMode, the base class decides the movement flags. Add and stub rows get no movement at all.
 * onChildDraw keeps a dragged row from being drawn past the list's edges.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.ui.adapter.PresetsAdapter
import com.garnelix.ue.howhigh.ui.adapter.SpotifyPresetsAdapter
import kotlin.math.max

class PresetListTouchHelper(
    val context: Context,
    private val contract: PresetListTouchHelper.ActionCompletionContract
) : SwipeTouchHelper(
    contract = contract,
    deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_trash)!!,
    backgroundColor = ContextCompat.getColor(context, R.color.red_deep_carmine_pink)
) {
    private var outOfTopBounds = false
    var editMode = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        contract.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true lets ItemTouchHelper treat the swap as done and keep dragging from the
        // new position.
        return true
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder) {
            is PresetsAdapter.AddViewHolder, is SpotifyPresetsAdapter.AddPresetViewHolder, is SpotifyPresetsAdapter.StubViewHolder -> {
                // Zero flags mean these rows can be neither dragged nor swiped.
                0
            }
            else -> {
                if (editMode) {
                    // A swipe flag of 0 turns off swipe-to-delete while the list is being
                    // reordered.
                    makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
                } else super.getMovementFlags(recyclerView, viewHolder)
            }
        }
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val top = viewHolder.itemView.top + dY
        val margin = context.resources.getDimensionPixelSize(R.dimen.presets_list_margin_top).toFloat()
        val bottom = (viewHolder.itemView.height + top)
        // A row fully inside the list is drawn as usual. Above the top while dragging, dX is
        // dropped and dY is clamped. For example, with a 16-pixel margin, dY -40 becomes -16. In
        // other cases super is skipped, so the row's translation is left as it was for that frame.
        if (top > 0 && bottom < recyclerView.height) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        } else if (top < 0 && isCurrentlyActive) {
            super.onChildDraw(canvas, recyclerView, viewHolder, 0f, max(dY, -margin), actionState, true)
        }
    }

    /**
     * Extends the base contract so drag moves can be reported alongside swipe actions.
     */
    interface ActionCompletionContract : SwipeTouchHelper.ActionCompletionContract {
        fun onItemMoved(oldPosition: Int, newPosition: Int)
    }

}
