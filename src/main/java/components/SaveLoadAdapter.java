/*
 * Shows saved games as rows of ClubInfo, each with a fixed logo, a description with the coach
 * name, next-match text and a season year. The row at the selected index is highlighted.
 * setSelected stores the index and redraws, and getSelected hands it back to the caller. Each text
 * is set only when its matching field is non-null, and otherwise the layout default stays.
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

public class SaveLoadAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    private ArrayList<ClubInfo> items;
    View view;
    /**
     * -1 means no row is highlighted.
     */
    int selected = -1;

    public SaveLoadAdapter(ArrayList<ClubInfo> list, Activity mact, Context mcon) {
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
        ClubInfo item = items.get(position);
        ImageView logo = (ImageView) view.findViewById(R.id.lslogo);
        TextView team = (TextView) view.findViewById(R.id.lsteam);
        TextView info = (TextView) view.findViewById(R.id.lsinfo);
        TextView date = (TextView) view.findViewById(R.id.lspath);
        // Every row gets the same app drawable, which is looked up by name.
        logo.setImageResource(activity.getResources().getIdentifier("ic_bf_128","drawable",
                activity.getPackageName()));
        if (item.getDescription()!=null) {
            team.setText(item.getDescription() + " (" + item.getTecnico() + ")");
        } if (item.getLogo()!=null) {
            // The getLogo value is shown after the next-match label.
            info.setText(activity.getString(R.string.txt_proximo_jogo_tp)+ " " + item.getLogo());
        } if (item.getPath()!=null) {
            // This text is set only when getPath is non-null, and the year is getPosition plus
            // 2017, so position 3 shows the season label followed by 2020.
            date.setText(activity.getString(R.string.str_season)+
                    " " + Integer.toString(item.getPosition()+ 2017));
        }
        if(selected==position) {
            view.setBackgroundColor(context.getResources().getColor(R.color.amarelo_texto));
        }else {
            // 0 is fully transparent in ARGB, so unselected rows show whatever is behind them.
            view.setBackgroundColor(0);
        }
        return view;
    }

    public int getSelected() {
        return selected;
    }

    public void saveClick(View view) {

    }

    public void onLoadClick(View view) {

    }

}
