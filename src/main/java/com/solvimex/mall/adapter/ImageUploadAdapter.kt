/*
 * Shows the picked image paths followed by one empty slot for adding another while fewer than MAX
 * are held. The list given at construction is shared: each holder's upload callback turns the
 * picked URI into a path, adds or removes it in that list and redraws everything. getItemCount and
 * the bound URLs are both read from that same list.
 */
package com.solvimex.mall.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solvimex.mall.adapter.holder.ImageUploadFactory
import com.solvimex.mall.adapter.holder.ImageUploadHolder
import com.solvimex.mall.util.IntentHelper

class ImageUploadAdapter(private val data: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder =
            ImageUploadFactory.create<Any>(parent.context)
                    .setOnUpload { uri, selected ->
                        val path = IntentHelper().getPathFromUri(uri)
                        // Removing a path that is not in the list leaves the list as it was, and
                        // ArrayList.add accepts a path that is already present.
                        run {
                            if (selected) {
                                data.add(path)
                            } else {
                                data.remove(path)
                            }
                        }

                        notifyDataSetChanged()
                    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Positions at or past data.size get a null URL, which marks the add slot.
        var url: String? = null
        if (i < data.size) {
            url = data[i]
        }

        (holder as ImageUploadHolder<*>).setImageUrl(url)
    }

    override fun getItemCount(): Int {
        // One extra slot for adding an image while below the limit
        var count = data.size
        // Example: 3 paths give 4 rows with the last as the add slot; 5 paths give 5 rows and no
        // add slot.
        if (count < Companion.MAX) {
            count += 1
        }

        return count
    }

    companion object {

        const val MAX = 5
    }
}
