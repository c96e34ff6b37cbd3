/*
 * A LinearLayoutManager, open for subclassing, whose onLayoutChildren runs the normal layout pass
 * but catches any Throwable it throws and logs it under the "RecyclerView" tag, so the failure
 * does not reach the caller.
 */
package com.solvimex.mall.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.util.Logger

open class FXLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Logs layout errors instead of letting them crash the app
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            Logger.LOGGER.log("RecyclerView", "catch on onLayoutChildren", e)
        }
    }

}
