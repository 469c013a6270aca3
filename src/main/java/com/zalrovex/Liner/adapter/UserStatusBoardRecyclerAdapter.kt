package com.zalrovex.Liner.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zalrovex.Liner.R
import com.zalrovex.Liner.ui.account.OnClickFreeUserBoard
import org.greenrobot.eventbus.EventBus

class UserStatusBoardRecyclerAdapter: RecyclerView.Adapter<UserStatusBoardRecyclerAdapter.UserStatusBoardViewHolder>() {

    // Gets the number of board images in the list
    override fun getItemCount(): Int {
        // Always 3 unless items is changed.
        return items.size
    }

    override fun onBindViewHolder(holder: UserStatusBoardViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     *
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     *
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserStatusBoardViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_status_board, parent, false)
        view.setOnClickListener { EventBus.getDefault().post(OnClickFreeUserBoard()) }
        return UserStatusBoardViewHolder(view)
    }

    /**
     * Drawable resource ids, shown in this order. Any change to this list needs an adapter notify
     * call to reach the screen.
     */
    val items = mutableListOf(R.drawable.premium_1, R.drawable.premium_2, R.drawable.premium_3)

    inner class UserStatusBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(resource: Int) {
            // Setting the image on each bind replaces whatever a recycled holder showed before.
            itemView.findViewById<ImageView>(R.id.iv_user_status_board).setImageResource(resource)
        }
    }
}
