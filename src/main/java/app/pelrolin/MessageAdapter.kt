/*
 * Fills a list with exactly one row that shows the given message, using the platform's
 * simple_list_item_1 layout and its text1 view.
 */
package app.pelrolin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MessageAdapter(private val message: String) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

  override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
    holder.messageView.text = message
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    return MessageViewHolder(view)
  }

  /**
   * The count is fixed at one, so the row appears even when message is empty.
   */
  override fun getItemCount(): Int = 1

  inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val messageView: TextView = itemView.findViewById(android.R.id.text1)
  }
}
