/*
 * Shows up to six order images in a RecyclerView, with each row inflated from holder_image_item
 * and filled in by the inner ViewHolder. Binding loads the thumbnail with Glide and shows a delete
 * icon only for pending images that have a thumbnail. Taps on the image or on the delete icon go
 * to the two callbacks the caller supplies.
 */
package com.sylario.marketplace.adapter.marketplace

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylario.marketplace.R
import com.sylario.marketplace.extension.ctx
import com.sylario.marketplace.extension.gone
import com.sylario.marketplace.extension.visible
import com.sylario.marketplace.model.orderonline.ImageOrderModel

class ImageOrderAdapter(
    private val data: MutableList<ImageOrderModel>,
    val itemClickListener: (ImageOrderModel, Int) -> Unit,
    val deleteClickListener: (ImageOrderModel) -> Unit,
) : RecyclerView.Adapter<ImageOrderAdapter.ViewHolder>() {
    /**
     * Caps the row count at six, so a list of 8 images shows only the first 6, while a list of 4
     * shows all 4.
     */
    override fun getItemCount() = if (data.size <= 6) data.size else 6
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (itemCount > 0) holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.ctx)
        return ViewHolder(layoutInflater.inflate(R.layout.holder_image_item, parent, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mImage = itemView.findViewById<ImageView>(R.id.mImage)
        private val mDelete = itemView.findViewById<ImageView>(R.id.mDelete)

        fun bind(model: ImageOrderModel) {
            // A null thumbnail becomes the text "null" here, and icon_addimage is shown as the
            // placeholder while the load runs.
            Glide.with(itemView).load(model.img_url_thumb.toString())
                .apply(RequestOptions().placeholder(R.drawable.icon_addimage)).into(mImage)
            // The status must equal "PENDING" exactly, and a thumbnail must be present, for the
            // delete icon to show.
            if (model.img_url_thumb != null && model.status == "PENDING") {
                mDelete.visible()
            } else {
                mDelete.gone()
            }
            mImage.setOnClickListener {
                // adapterPosition is read at tap time rather than at bind time, so it gives the
                // row's current position.
                itemClickListener(model, adapterPosition)
            }
            mDelete.setOnClickListener {
                // Only the model is passed here, not its position.
                deleteClickListener(model)
            }
        }
    }
}
