/*
 * Lists inbox notifications in a RecyclerView, inflating holder_inbox for each row and filling it
 * in the ViewHolder's bind. Each row shows the notification's title, message, creation time and
 * image, and its read state sets the background and the tick icon. The holder builds on
 * BaseRecycleAdapter, which supplies the mContext and convertView used here. A tap on the row
 * hands the whole InboxModel to itemClickListener.
 */
package com.sylario.marketplace.adapter.marketplace

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sylario.marketplace.R
import com.sylario.marketplace.adapter.BaseRecycleAdapter
import com.sylario.marketplace.extension.StringExt
import com.sylario.marketplace.extension.ctx
import com.sylario.marketplace.extension.initAvatarCompany
import com.sylario.marketplace.extension.initIconNoDefault
import com.sylario.marketplace.model.marketplace.InboxModel
import com.sylario.marketplace.util.DateTimeUtil

class InboxAdapter(
    private val context: Context,
    private val data: MutableList<InboxModel>,
    val itemClickListener: (InboxModel) -> Unit,
) :
    RecyclerView.Adapter<InboxAdapter.ViewHolder>() {
    override fun getItemCount() = data.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (itemCount > 0) holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.ctx)
        return ViewHolder(layoutInflater.inflate(R.layout.holder_inbox, parent, false))
    }

    inner class ViewHolder(itemView: View) : BaseRecycleAdapter(context, itemView) {
        /**
         * Returns the holder's own itemView as the container view.
         */
        override val containerView: View?
            get() = itemView


        /**
         * Views are looked up with findViewById on every bind rather than kept in fields.
         */
        fun bind(model: InboxModel) {
            //Content
            itemView.findViewById<TextView>(R.id.mTitle).text =
                StringExt.isTextEmpty(model.notification?.notify_title)
            itemView.findViewById<TextView>(R.id.mContent).text =
                StringExt.isTextEmpty(model.notification?.notify_messages)
            // The time is shown only when created_at is present, in hour:minute then
            // day/month/year form; otherwise it is cleared.
            val timeStam = model?.created_at
            if (timeStam != null)
                itemView.findViewById<TextView>(R.id.mTime).text =
                    StringExt.isTextEmpty(DateTimeUtil.convertTimeStampToDate(timeStam, "HH:mm dd/MM/yyyy"))
            else
                itemView.findViewById<TextView>(R.id.mTime).text = ""
            // A non-null read_at marks the notification as read, which gives a grayF5 background
            // and a gray tick; otherwise the row gets a white background and a blue tick.
            val readStampt = model?.read_at
            if (readStampt != null) {
                itemView.findViewById<ConstraintLayout>(R.id.mView)
                    .setBackgroundColor(
                        mContext.resources.getColor(R.color.grayF5)
                    )
                val mTick = itemView.findViewById<ImageView>(R.id.mTick)
                context.initIconNoDefault(mTick, R.drawable.icon_circle_gray)
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.mView)
                    .setBackgroundColor(
                        mContext.resources.getColor(R.color.white)
                    )
                val mTick = itemView.findViewById<ImageView>(R.id.mTick)
                context.initIconNoDefault(mTick, R.drawable.icon_circle_blue)
            }


            val img = itemView.findViewById<ImageView>(R.id.mImage)
            // When notification is null, the path passed here is the text "null"; icon_default is
            // passed as the fallback drawable.
            context.initAvatarCompany(
                img, model.notification?.notify_image_path.toString(),
                mContext.getDrawable(R.drawable.icon_default)
            )
            // The click is set on convertView from BaseRecycleAdapter, and the listener receives
            // the model bound in this call.
            convertView.setOnClickListener {
                itemClickListener(model)
            }
        }
    }
}
