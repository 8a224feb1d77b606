/*
 * Builds the pages of an intro ViewPager from ContentItem slides, each showing an image, a title
 * and a text. instantiateItem inflates adapter_introduse, looks up the three views, attaches the
 * page, then fills them from the slide at that position. The inflated view is returned as the page
 * key, so isViewFromObject matches by identity and destroyItem removes that view.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.model.ContentItem;

import java.util.ArrayList;

public class IntroPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ContentItem> slides;
    /**
     * Overwritten by each instantiateItem call, so they point at the views of the last page built,
     * not the visible one.
     */
    private ImageView imageView;
    private TextView titleView, contentView;

    public IntroPagerAdapter(Context context, ArrayList<ContentItem> slides) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.slides = slides;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of adapter_introduse is a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        // A null slide list gives an empty pager.
        if (slides != null) return slides.size();
        return 0;
    }

    @Override
    public float getPageWidth(int position) {
        slides.size();
        // Each page takes the full pager width.
        return (float) 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.adapter_introduse, container, false);
        imageView = view.findViewById(R.id.image);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);
        container.addView(view);

        // getImage is passed as a drawable resource id, so it must name an existing drawable.
        imageView.setImageResource(slides.get(position).getImage());
        titleView.setText(slides.get(position).getTitle());
        contentView.setText(slides.get(position).getContent());
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
