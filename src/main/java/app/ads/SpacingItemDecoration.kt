/*
 * Gives every RecyclerView item the same padding on all four sides, taken from one dimension
 * resource.
 */
package app.ads

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts half the given spacing on every side of each item, so neighbouring items are one spacing
 * apart.
 */
class SpacingItemDecoration(context: Context, @DimenRes spacingRes: Int) : RecyclerView.ItemDecoration() {
    /**
     * Integer division rounds down, so an odd spacing such as 9px gives 4px per side and 8px
     * between neighbouring items.
     */
    private val half = context.resources.getDimensionPixelSize(spacingRes) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(half, half, half, half)
    }
}
