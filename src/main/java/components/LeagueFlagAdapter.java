/*
 * Spinner adapter over league name strings that pairs each position with an optional flag drawable
 * taken from a parallel list of resource ids. getView and getDropDownView both go through
 * buildRow, which differs only in the extra styling applied to the open drop-down. Flags are
 * matched by index, so flagIds.get(i) belongs to the i-th string. Strings beyond the end of the
 * flag list get no flag, unless the placeholder option is on.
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

public class LeagueFlagAdapter extends ArrayAdapter<String> {

    boolean showPrimary = false;
    boolean showFlagPlaceholder = false;
    /**
     * This list may be null or shorter than the list of names, and buildRow checks both cases
     * before reading it.
     */
    ArrayList<Integer> flagIds = null;

    public LeagueFlagAdapter(Context context, int textViewResourceId,
                             ArrayList<String> objects, ArrayList<Integer> flagIds,
                             boolean first_league_primary,
                             boolean show_flag_placeholder) {

        super(context, textViewResourceId, objects);
        this.flagIds = flagIds;
        this.showPrimary = first_league_primary;
        this.showFlagPlaceholder = show_flag_placeholder;

    }

    public View buildRow(int position, View convertView, ViewGroup parent, boolean isDrop) {

        // The inflater comes from getContext, which is the context passed to super in the
        // constructor.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so each call inflates a new row.
        View row = inflater.inflate(R.layout.row_ligas, parent, false);

        String item = getItem(position);

        TextView text = (TextView) row.findViewById(R.id.pais);

        text.setText(item.toString());

        // The closed spinner keeps the layout's own look, and only drop-down rows get the default
        // typeface, the green background and white text.
        if (isDrop) {
            // display as the drop down list of options
            text.setTypeface(Typeface.DEFAULT);
            row.setBackgroundColor(getContext().getResources().getColor(R.color.verde_principal));
            text.setTextColor(Color.WHITE);
        }

        // we have flags, but optionally may not be assigned for this
        // usage, or may not align with all items in the adapter

        ImageView img;

        // Example: with three names and two flag ids, positions 0 and 1 get their flags, and
        // position 2 falls to the placeholder branch or keeps the layout's image.
        if (flagIds != null && flagIds.size() > position) {

            // have a flag and should set it
            img = (ImageView) row.findViewById(R.id.flag);

            img.setImageResource(flagIds.get(position));

        } else if (showFlagPlaceholder){

            // no flag but should show one
            img = (ImageView) row.findViewById(R.id.flag);

            img.setImageResource(position);

        }


        return row;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows pass isDrop true, so they get the drop-down styling.
        return buildRow(position, convertView, parent, true);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view passes isDrop false, so it keeps the layout's styling.
        return buildRow(position, convertView, parent, false);
    }

}
