/*
 * Displays one assistant chat message styled by its role. A BOT message shows the bot avatar and
 * name, one background drawable, the list button and two image strips. Any other role shows the
 * user avatar and name, another background, and hides the button and strips. The constructor finds
 * the views and connects share, copy and both image strips to the listener, and each reports the
 * currently bound message. setElement binds a message and can be called again on reuse. Each bind
 * sets every view it touches, including clearing the five images, so nothing carries over from the
 * previous message.
 */
package app.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;

import app.adapter2.BaseRowHolder;
import app.model.ItemChatMessage;
import app.model.ItemGallery;
import app.model.StoreItem;

import java.util.ArrayList;

public class AssistantMessageHolder extends BaseRowHolder {
    /**
     * Each callback receives the message currently bound to this row.
     */
    private MessageListener listener;
    private TextView messageText;
    private View shareButton;
    private View copyButton;
    public View linePadding;
    private View listButton;
    private LinearLayout listImage1Layout,listImage2Layout;
    /**
     * The avatars and names are hidden with INVISIBLE, which keeps their space in the layout. The
     * list button and image strips use GONE, which removes them from the layout.
     */
    private View layout,botAvatar,userAvatar,botName, userName;
    /**
     * Fresco drawee views, loaded from string paths through setImageURI.
     */
    private SimpleDraweeView image1, image2, image3,image4, image5;

    /**
     * Stays null until the first setElement, so the listeners get null if they are clicked before
     * a message is bound.
     */
    private ItemChatMessage item;

    protected LayoutInflater inflater;

    public AssistantMessageHolder(Context context, View view, MessageListener listener) {
        super(context, view);
        this.listener = listener;
        findViewd(getConvertView());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void findViewd(View view) {
        this.messageText = view.findViewById(R.id.message);
        this.shareButton = view.findViewById(R.id.share);
        this.layout = view.findViewById(R.id.layout);
        this.linePadding = view.findViewById(R.id.line_padding);
        this.copyButton = view.findViewById(R.id.copy);
        this.listImage1Layout = view.findViewById(R.id.list_image1);
        this.listImage2Layout = view.findViewById(R.id.list_image2);
        this.image1 = view.findViewById(R.id.img1);
        this.image2 = view.findViewById(R.id.img2);
        this.image3 = view.findViewById(R.id.img3);
        this.image4 = view.findViewById(R.id.img4);
        this.image5 = view.findViewById(R.id.img5);
        this.botAvatar = view.findViewById(R.id.ava_bot);
        this.userAvatar = view.findViewById(R.id.ava_user);
        this.botName = view.findViewById(R.id.name_bot);
        this.userName = view.findViewById(R.id.name_user);
        this.listButton = view.findViewById(R.id.list_button);
        // The lambdas read the field item at click time, not at wiring time, so they report the
        // message bound when the click happens.
        this.shareButton.setOnClickListener(v -> this.listener.onShare(item));
        this.copyButton.setOnClickListener(v -> this.listener.onCopy(item));
        this.listImage1Layout.setOnClickListener(v -> this.listener.onImageClick(item));
        this.listImage2Layout.setOnClickListener(v -> this.listener.onImageClick(item));
    }

    public static AssistantMessageHolder create(Context context, LayoutInflater inflater, MessageListener listener) {
        View view = inflater.inflate(AssistantMessageHolder.getItemLayout(), null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new AssistantMessageHolder(context, view, listener);
    }

    private static int getItemLayout() {
        return R.layout.adapter_message_assistant;
    }

    private void bindItem(ItemChatMessage item) {
        this.item = item;
        this.messageText.setText(this.item.getContent());
        // Calling equals on the constant means a null role gets the user styling instead of
        // throwing.
        if("BOT".equals(this.item.getRole())) {
            listButton.setVisibility(View.VISIBLE);
            // The background drawable is loaded through the application instance rather than the
            // holder's context.
            this.layout.setBackground(App.getInstance().getDrawable(R.drawable.border_color_f5_stoke_ee_radius12));
            this.listImage1Layout.setVisibility(View.VISIBLE);
            this.listImage2Layout.setVisibility(View.VISIBLE);
            this.botAvatar.setVisibility(View.VISIBLE);
            this.botName.setVisibility(View.VISIBLE);
            this.userAvatar.setVisibility(View.INVISIBLE);
            this.userName.setVisibility(View.INVISIBLE);
        }
        else {
            this.botAvatar.setVisibility(View.INVISIBLE);
            this.botName.setVisibility(View.INVISIBLE);
            this.userAvatar.setVisibility(View.VISIBLE);
            this.userName.setVisibility(View.VISIBLE);
            listButton.setVisibility(View.GONE);
            this.listImage1Layout.setVisibility(View.GONE);
            this.listImage2Layout.setVisibility(View.GONE);
            this.layout.setBackground(App.getInstance().getDrawable(R.drawable.border_color_eef4ff_stoke_e6eaf2_radius12));
        }
        // A null gallery leaves all five images cleared.
        ItemGallery list = this.item.getData();
        // Images are set only when the data holds five or more items. Only the first five are
        // shown, and with fewer the five views are cleared.
        this.image1.setImageURI((String) null);
        this.image2.setImageURI((String) null);
        this.image3.setImageURI((String) null);
        this.image4.setImageURI((String) null);
        this.image5.setImageURI((String) null);
        if(list!=null) {
            ArrayList<StoreItem> images = list.getItemImages();
            // getItemImages must not return null when the gallery is present, since its size is
            // read directly.
            if(images.size()>=5) {
                this.image1.setImageURI(images.get(0).getImagePath());
                this.image2.setImageURI(images.get(1).getImagePath());
                this.image3.setImageURI(images.get(2).getImagePath());
                this.image4.setImageURI(images.get(3).getImagePath());
                this.image5.setImageURI(images.get(4).getImagePath());
            }
        }


    }


    /**
     * The object is cast to ItemChatMessage, so binding any other type throws ClassCastException.
     */
    public void setElement(Object item) {
        this.bindItem((ItemChatMessage) item);
    }

    public interface MessageListener {
        void onShare(ItemChatMessage item);
        void onCopy( ItemChatMessage item);
        void onImageClick(ItemChatMessage item);
    }
}
