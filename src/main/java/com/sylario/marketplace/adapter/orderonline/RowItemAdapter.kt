/*
 * A RecyclerView adapter that shows a list of RowItemModel rows, each inflated from
 * holder_row_item and filled by the inner ViewHolder. On bind, the holder writes the title and
 * content text and picks a title-only or title-and-content layout from isOnlyTitle. It then
 * applies any content style and color and sends taps back through itemClickListener with that
 * row's model.
 */
package com.sylario.marketplace.adapter.orderonline

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sylario.marketplace.R
import com.sylario.marketplace.adapter.BaseRecycleAdapter
import com.sylario.marketplace.extension.invisible
import com.sylario.marketplace.extension.visible
import com.sylario.marketplace.model.orderonline.RowItemModel

import java.util.ArrayList

class RowItemAdapter (
    private val context: Context,
    private val data: ArrayList<RowItemModel>,
    val itemClickListener: (model: RowItemModel) -> Unit
    ): RecyclerView.Adapter<RowItemAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(itemCount > 0) {
            holder.bind(data[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_row_item, parent, false))
    }

    /**
     * It is an inner class so it can read the adapter's context and itemClickListener.
     */
    inner class ViewHolder (itemView: View): BaseRecycleAdapter(context, itemView) {
        override val containerView: View get() = itemView

        fun bind (model: RowItemModel){
            containerView.findViewById<TextView>(R.id.mOnlyTitle).text = model.title
            // Both title views get the same text, so whichever one is visible shows the title.
            containerView.findViewById<TextView>(R.id.mTitle).text = model.title
            containerView.findViewById<TextView>(R.id.mContent).text = model.content

            model.isOnlyTitle?.run{
                containerView.findViewById<TextView>(R.id.mOnlyTitle).visible()
                containerView.findViewById<TextView>(R.id.mTitle).invisible()
                containerView.findViewById<TextView>(R.id.mContent).invisible()
            } ?: kotlin.run {
                containerView.findViewById<TextView>(R.id.mOnlyTitle).invisible()
                containerView.findViewById<TextView>(R.id.mTitle).visible()
                containerView.findViewById<TextView>(R.id.mContent).visible()
            }

            model.contentStyle?.run{
                // The setTextAppearance(int) overload exists only from API 23, so older versions
                // use the overload that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    containerView.findViewById<TextView>(R.id.mContent).setTextAppearance(this)
                } else {
                    containerView.findViewById<TextView>(R.id.mContent).setTextAppearance(context, this)
                }
            }

            model.contentColor?.run{
                containerView.findViewById<TextView>(R.id.mContent).setTextColor(ContextCompat.getColor(context, this))
            }

            // The listener is replaced on every bind so it captures this row's model, not the
            // model a recycled holder showed before.
            itemView.setOnClickListener {
                itemClickListener.invoke(model)
            }

        }
    }
}
