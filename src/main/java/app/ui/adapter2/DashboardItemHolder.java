/*
 * Fills a chart legend entry with its label and a color swatch. getView must run first, since it
 * inflates the layout and looks up the two views that setElement then fills.
 */
package app.ui.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import app.adapter2.BaseItemHolder;
import chart.LegendItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardItemHolder extends BaseItemHolder {

  private LegendItem element;
  private TextView nameText;
  private CircleImageView colorView;

  public DashboardItemHolder(Context context) {
    super(context);
  }

  private void bind(LegendItem object) {
    this.element = object;
    nameText.setText(element.getLabel());
    // The legend color must be a string Color.parseColor accepts, such as #RRGGBB, or the call
    // throws.
    colorView.setBackgroundColor(Color.parseColor(element.getColor()));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.adapter_dashboads_item;
  }

  @Override
  public void getView(final int position, View view, ViewGroup parent, LayoutInflater inflater) {
      view = inflater.inflate(getLayoutId(), null);
      nameText = view.findViewById(R.id.name);
      colorView = view.findViewById(R.id.color);
      // Stores the new view as this holder's convert view and tags it with the holder, so the view
      // leads back to it.
      setConvertView(view);
      view.setTag(this);
  }

  @Override
  public void setElement(Object object) {
    bind((LegendItem) object);
  }
}
