/*
 * Spinner adapter of strings drawn on a white row layout, where getView and getDropDownView share
 * buildRow. The manual constructor argument is stored as flag, and a value of 1 gives green text.
 * Drop-down rows also get a green background, vertical padding and white text, which replaces that
 * green text.
 */
package components;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class WhiteSpinnerAdapter extends ArrayAdapter<String> {

    ArrayList<String> items = null;
    /**
     * Only the value 1 changes anything; any other value keeps the layout's text colour.
     */
    int flag = 0;

    public WhiteSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects, int manual) {
        super(context, textViewResourceId, objects);
        items = objects;
        flag = manual;
    }

    public View buildRow(int position, View convertView, ViewGroup parent, boolean isDrop) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.row_spin_generico_branco, parent, false);

        String item = null;
        // An out-of-range position is caught and printed, leaving item null instead of crashing
        // the spinner.
        try {
           item = getItem(position);
        }catch (Exception ex) {
           ex.printStackTrace();
        }

        TextView nome = (TextView) row.findViewById(R.id.nome);

        try {
            // The text comes from the list kept in the constructor, which is the same list given
            // to super. A failed lookup is printed, and the row keeps the layout's text.
            nome.setText(items.get(position));
        } catch (Exception ieo) {
            ieo.printStackTrace();
        }

        if (flag == 1) {
            nome.setTextColor(getContext().getResources().getColor(R.color.verde_principal));
        }

        if (isDrop) {
                row.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
                // setPadding takes pixels, so this adds 10 px above and below each drop-down row
                // and clears the left and right padding.
                row.setPadding(0, 10, 0, 10);
                nome.setTextColor(Color.WHITE);
        }

        return row;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildRow(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildRow(position, convertView, parent, false);
    }

}
