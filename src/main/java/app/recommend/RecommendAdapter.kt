/*
 * Shows a list of RecommendApp entries as rows with icon, title and description, and opens the
 * tapped entry either through its store link or by package name. The list held by the adapter is
 * replaced wholesale by setItems, which then redraws every row.
 */
package app.recommend

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ActivityLauncher
import com.github.daldeno.R

/**
 * 推荐应用列表适配器
 */
class RecommendAdapter : RecyclerView.Adapter<RecommendAdapter.AppViewHolder>() {

    private val items = mutableListOf<RecommendApp>()

    fun setItems(list: List<RecommendApp>) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not show until setItems is called again.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_more_apps_inernal, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {

        val app = items[position]

        // Rows are recycled, so both branches must set visibility; otherwise a row whose icon was
        // hidden for one entry would stay hidden when bound to an entry that has one.
        if( app.iconRes == null){
            holder.ivIcon.visibility = View.GONE
        } else {

            holder.ivIcon.visibility = View.VISIBLE
            holder.ivIcon.setImageResource(app.iconRes!!)
        }

        holder.tvTitle.text = app.title
        holder.tvDesc.text = app.description

        holder.itemView.setOnClickListener {
            openRecommendApp(holder.itemView.context, app)
        }
    }

    fun openRecommendApp(context: Context, app: RecommendApp) {

        // Both a null and an empty storeUrl take this path, and the data class default of "" means
        // entries built without a link are launched by package name.
        if(TextUtils.isEmpty(app.storeUrl)){
            ActivityLauncher.launch(context, app.packageName)
            return
        }

        app.storeUrl?.let {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(it))
            )
        }
    }

    override fun getItemCount() = items.size

    class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
    }

}
