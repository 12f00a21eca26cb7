/*
 * Spinner adapter for plain strings. The closed spinner and the dropdown both render through
 * createRowView, which inflates row_spin_generico_branco and writes the item into its nome field.
 */
package components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class GenericSpinnerAdapter extends ArrayAdapter<String> {
  ArrayList<String> items = null;

  public GenericSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
    super(context, textViewResourceId, objects);
    items = objects;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return createRowView(position, convertView, parent, true);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return createRowView(position, convertView, parent, false);
  }

  /**
   * A fresh row is inflated on every call and convertView is ignored, so each row starts from the
   * layout's default look.
   */
  public View createRowView(int position, View convertView, ViewGroup parent, boolean dropdown) {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    convertView = inflater.inflate(R.layout.row_spin_generico_branco, parent, false);
    String currentItem = getItem(position);

    TextView textView = (TextView) convertView.findViewById(R.id.nome);
    textView.setText(currentItem.toString());

    // Only dropdown rows are restyled with the default typeface, main green background and white
    // text; the closed spinner keeps the layout's own text style.
    if (dropdown) {
      textView.setTypeface(Typeface.DEFAULT);
      convertView.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
      textView.setTextColor(Color.WHITE);
    }

    return convertView;
  }
}
