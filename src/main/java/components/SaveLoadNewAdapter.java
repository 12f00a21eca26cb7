/*
 * Shows the same save-slot list as SaveLoadAdapter, except that row 0 stands for creating a new
 * file. That row shows only the new-file text with no logo, while rows from 1 on show the ClubInfo
 * fields. setSelected stores the chosen index and redraws the list, and only that row gets the
 * highlight colour.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class SaveLoadNewAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    private ArrayList<ClubInfo> items;
    View view;
    /**
     * -1 means nothing is highlighted, because row 0 is a real, selectable row here.
     */
    int selected = -1;

    public SaveLoadNewAdapter(ArrayList<ClubInfo> list, Activity mact, Context mcon) {
        items = list;
        activity = mact;
        context = mcon;
        selected = -1;
    }

    public void setSelected(int sel) {
        selected = sel;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.item_save_load, parent, false);
        // get(position) runs before the check for position 0, so the list must hold an entry at
        // index 0, even though its fields are not read.
        ClubInfo item = items.get(position);
        ImageView logo = (ImageView) view.findViewById(R.id.lslogo);
        TextView team = (TextView) view.findViewById(R.id.lsteam);
        TextView info = (TextView) view.findViewById(R.id.lsinfo);
        TextView date = (TextView) view.findViewById(R.id.lspath);

        if (position ==0){
            // first row stands for a new save file
            team.setText(activity.getString(R.string.str_new_file));
        }else {

            // Only real save rows get the logo, so the new-file row keeps the layout's image.
            logo.setImageResource(activity.getResources().getIdentifier("ic_bf_128", "drawable",
                    activity.getPackageName()));

            if (item.getDescription() != null) {
                team.setText(item.getDescription() + " (" + item.getTecnico() + ")");
            }
            if (item.getLogo() != null) {
                info.setText(activity.getString(R.string.txt_proximo_jogo_tp) + " " + item.getLogo());
            }
            if (item.getPath() != null) {
                // The year is getPosition plus 2017, so position 1 shows the season label followed
                // by 2018.
                date.setText(activity.getString(R.string.str_season) +
                        " " + Integer.toString(item.getPosition() + 2017));
            }
        }

        // The background starts transparent and is replaced only for the selected row.
        int bgColor =0x00000000;

        if(selected==position) {
            bgColor = context.getResources().getColor(R.color.amarelo_texto);
        }
        view.setBackgroundColor(bgColor);
        return view;
    }


    public int getSelected() {
        return selected;
    }

}
