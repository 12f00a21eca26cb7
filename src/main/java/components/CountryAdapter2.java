/*
 * Spinner-style ArrayAdapter that builds both the closed view and the drop-down rows through
 * buildView. The label and flag come from a parallel SelectableItem list rather than the adapter's
 * own strings. Drop-down rows get the default typeface, a verde_principal background and white
 * text. The two lists must match index for index, and data must be at least as long as values,
 * because the row count comes from values.
 */
package components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class CountryAdapter2 extends ArrayAdapter<String> {
	ArrayList<SelectableItem> countries = null;

	/**
	 * values backs getItem and the row count, while data supplies what is displayed at the same
	 * index.
	 */
	public CountryAdapter2(Context context, int textViewResourceId,
			ArrayList<String> values, ArrayList<SelectableItem> data) {
		super(context, textViewResourceId, values);
		this.countries = data;
	}

	public View buildView(int position, View convertView, ViewGroup parent,
			boolean dropdown) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(R.layout.row_ligas, parent, false);

		String item = getItem(position);

		TextView textView = (TextView) row.findViewById(R.id.pais);
		textView.setText(countries.get(position).getLabel());

		if (dropdown) {
			textView.setTypeface(Typeface.DEFAULT);
			row.setBackgroundColor(getContext().getResources().getColor(
					R.color.verde_principal));
			textView.setTextColor(Color.WHITE);
		}

		// getSelectedIndex is used directly as a drawable resource id, so a negative value leaves
		// the layout's default flag image.
		if (countries.get(position).getSelectedIndex() >= 0) {
			ImageView img = (ImageView) row.findViewById(R.id.flag);
			img.setImageResource(countries.get(position)
					.getSelectedIndex());
		}
		if (dropdown) {
			textView.setTypeface(Typeface.DEFAULT);
			row.setBackgroundColor(getContext().getResources().getColor(
					R.color.verde_principal));
			textView.setTextColor(Color.WHITE);
		}

		return row;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent, true);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildView(position, convertView, parent, false);
	}
}
