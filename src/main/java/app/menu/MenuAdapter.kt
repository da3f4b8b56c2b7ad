/*
 * Binds a list of MenuItem2 entries to title, description and icon views and sends each row click
 * to an OnItemClickListener. The list and the listener are both passed to the constructor, and the
 * listener can be replaced later with setListener. onCreateViewHolder stores the parent context,
 * and onBindViewHolder fills a row and attaches a click handler that carries that row's item.
 */
package app.menu

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.video.compress.R

class MenuAdapter(data: List<MenuItem2>, onSimpleItemClickListener: OnItemClickListener<MenuItem2>) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {
    
    private val items: List<MenuItem2>? = data
    
    private var context: Context? = null

    /**
     * Non-null and set from the constructor, so a click always has a listener to call.
     */
    private var listener : OnItemClickListener<MenuItem2> = onSimpleItemClickListener

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): MenuViewHolder {
        context = viewGroup.context
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_main, viewGroup, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: MenuViewHolder, i: Int) {
        val item = items!![i]
        viewHolder.titleView.text = item.title
        viewHolder.descView.text = item.description
        // Hides the description view when the text is empty, so rows without one show only title
        // and icon.
        if (TextUtils.isEmpty(item.description)) {
            viewHolder.descView.visibility = View.GONE
        } else {
            viewHolder.descView.visibility = View.VISIBLE
        }
        viewHolder.iconView.setImageResource(item.iconRes)
        // The lambda captures the item bound here, so the click reports that entry along with the
        // clicked view.
        viewHolder.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(it, item)
            }
        }
    }

    /**
     * Affects clicks made after the call, since each handler reads this field when it runs.
     */
    fun setListener(onSimpleItemClickListener: OnItemClickListener<MenuItem2>) {
        listener = onSimpleItemClickListener
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title and icon ids come from com.lorretec.R, and the description id from the app's
         * R.
         */
        val titleView: TextView = itemView.findViewById(com.lorretec.R.id.title)
        val descView: TextView = itemView.findViewById(R.id.desc)
        val iconView: ImageView = itemView.findViewById(com.lorretec.R.id.icon)
    }

}
