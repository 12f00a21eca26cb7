/*
 * Spinner adapter for leagues whose label and icon come from a SelectableItem list read at the
 * same position as the string items. Both the closed view and the dropdown go through
 * createRowView, which inflates row_ligas14, sets the label, restyles dropdown rows and shows an
 * icon only when one is given.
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

public class LeagueSpinnerAdapter extends ArrayAdapter<String> {
    ArrayList<SelectableItem> leagues = null;

    public LeagueSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects, ArrayList<SelectableItem> leagues) {
        super(context, textViewResourceId, objects);
        this.leagues = leagues;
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
        convertView = inflater.inflate(R.layout.row_ligas14, parent, false);
        String currentItem = getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.pais);
        // The visible text is the SelectableItem's label, not the string handed to the superclass,
        // so both lists must be in the same order and leagues must be at least as long.
        textView.setText(leagues.get(position).getLabel());

        if (dropdown) {
            textView.setTypeface(Typeface.DEFAULT);
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
            textView.setTextColor(Color.WHITE);
            // Dropdown rows also get 10 pixels of top and bottom padding; setPadding takes raw
            // pixels, not dp.
            convertView.setPadding(0, 10, 0, 10);
        }
        // getSelectedIndex() is used directly as a drawable resource id; a negative value leaves
        // the flag view as the layout defines it.
        if(leagues.get(position).getSelectedIndex()>=0){
            ImageView img = (ImageView) convertView.findViewById(R.id.flag);
            img.setImageResource(leagues.get(position).getSelectedIndex());
        }

        return convertView;
    }
}
