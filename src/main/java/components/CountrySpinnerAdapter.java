/*
 * Spinner adapter that pairs each country string with a flag drawable taken from a parallel list
 * of resource ids at the same position. The closed spinner and its dropdown both go through
 * createRowView. The two differ only in that dropdown rows get the default typeface, the main
 * green background and white text.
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

public class CountrySpinnerAdapter extends ArrayAdapter<String> {
    boolean showFlags = false;
    ArrayList<Integer> flagIds = null;

    public CountrySpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects, ArrayList<Integer> flagIds, boolean showFlags) {
        super(context, textViewResourceId, objects);
        this.flagIds = flagIds;
        this.showFlags = showFlags;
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
     * Builds a new row from row_spin_pais_branco on every call rather than reusing convertView, so
     * dropdown styling can never leak into the closed spinner view.
     */
    public View createRowView(int position, View convertView, ViewGroup parent, boolean dropdown) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.row_spin_pais_branco, parent, false);
        String currentItem = getItem(position);

        TextView textView = (TextView) convertView.findViewById(R.id.pais);
        textView.setText(currentItem.toString());

        if (dropdown) {
            textView.setTypeface(Typeface.DEFAULT);
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
            textView.setTextColor(Color.WHITE);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.flag);
        // flagIds is read at the same position as the strings, so it must hold at least as many
        // entries; a shorter list throws IndexOutOfBoundsException here.
        img.setImageResource(flagIds.get(position));

        return convertView;
    }
}
