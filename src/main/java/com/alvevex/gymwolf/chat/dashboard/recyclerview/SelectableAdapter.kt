package com.alvevex.gymwolf.chat.dashboard.recyclerview

import android.util.SparseBooleanArray
import androidx.recyclerview.widget.RecyclerView

/**
 * Utility class that holds selected items
 * Can only be used with [RecyclerView.Adapter]
 */
abstract class SelectableAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Selected items
     */
    private val selectedItems: SparseBooleanArray = SparseBooleanArray()

    /**
     * Gets the number of selected items in the list
     *
     * @return Number of selected items
     */
    val selectedItemCount: Int
        get() = selectedItems.size()

    /**
     * Check if the item is selected
     *
     * @param position Position to check in list
     * @return true when selected false otherwise
     */
    fun isSelected(position: Int): Boolean {
        // Builds a new list on every call, so the cost grows with the number of selected items.
        return getSelectedItems().contains(position)
    }

    /**
     * Toggle the selection status of the item at a give position
     *
     * @param position Position of the item to toggle the selection status for
     */
    fun toggleSelection(position: Int) {
        // Only selected positions are stored. Deleting rather than storing false keeps size()
        // equal to selectedItemCount.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position)
        } else {
            selectedItems.put(position, true)
        }
        notifyItemChanged(position)
    }

    /**
     * Clear the selection status for all items
     */
    fun clearSelection() {
        // Positions are copied before clearing so that those rows can still be rebound afterwards.
        val selection = getSelectedItems()
        selectedItems.clear()
        for (position in selection) {
            notifyItemChanged(position)
        }
    }

    /**
     * Gets a list of selected item positions
     *
     * @return List of selected item positions
     */
    fun getSelectedItems(): List<Int> {
        // SparseBooleanArray keeps its keys sorted, so positions come back in ascending order.
        val items = ArrayList<Int>(selectedItems.size())
        for (i in 0 until selectedItems.size()) {
            items.add(selectedItems.keyAt(i))
        }
        return items
    }
}
