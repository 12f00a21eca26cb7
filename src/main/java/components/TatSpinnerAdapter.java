/*
 * Spinner adapter for plain strings shown in row_spin_tat rows. The closed spinner and the
 * dropdown both render through createRowView, which builds a fresh row on each call.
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

public class TatSpinnerAdapter extends ArrayAdapter<String> {
  ArrayList<String> items = null;

  public TatSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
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

  public View createRowView(int position, View convertView, ViewGroup parent, boolean dropdown) {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    convertView = inflater.inflate(R.layout.row_spin_tat, parent, false);
    String currentItem = getItem(position);

    TextView textView = (TextView) convertView.findViewById(R.id.nome);
    textView.setText(currentItem.toString());
    // The gelo_texto colour applies to every row, but dropdown rows overwrite it with white just
    // below, so it only shows in the closed view.
    textView.setTextColor(getContext().getResources().getColor(R.color.gelo_texto));

    // Dropdown rows also switch to the default typeface and the main green background.
    if (dropdown) {
      textView.setTypeface(Typeface.DEFAULT);
      convertView.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
      textView.setTextColor(Color.WHITE);
    }

    return convertView;
  }
}
