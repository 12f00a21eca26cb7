/*
 * Shows a coach's record as rows of Tally, one per season plus a totals row. A Tally whose turn is
 * 0 or less is drawn as the totals row, with a right-aligned total label in the team column and
 * every stat column in beige. Other rows show a year and a team name. Every row fills the same
 * five numeric columns from wins, draws, points, a draws-to-wins percentage and games played.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import app.league.Tally;

import java.util.ArrayList;

public class TechnicianStatsAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    private ArrayList<Tally> items;
    View view;
    /**
     * -1 means no row is selected, and setSelected redraws the list when this changes.
     */
    int selected = -1;

    public TechnicianStatsAdapter(ArrayList<Tally> list, Activity mact, Context mcon) {
        items = list;
        activity = mact;
        context = mcon;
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
        View view = inflater.inflate(R.layout.item_tecnico, parent, false);
        Tally item = items.get(position);
        TextView txtAno = (TextView) view.findViewById(R.id.txthAno);
        TextView txtTime = (TextView) view.findViewById(R.id.txthTime);
        TextView txtJ = (TextView) view.findViewById(R.id.txthJ);
        TextView txtG = (TextView) view.findViewById(R.id.txthG);
        TextView txtCA = (TextView) view.findViewById(R.id.txthCA);
        TextView txtCV = (TextView) view.findViewById(R.id.txthCV);
        TextView txtCt = (TextView) view.findViewById(R.id.txthCt);

        // The totals row leaves the year cell at the layout default.
        if (item.getTurn()<=0){
            txtTime.setGravity(Gravity.END);
            txtTime.setText(activity.getString(R.string.player_stats_total));
            txtTime.setTextColor(context.getResources().getColor(R.color.bege));
            txtJ.setTextColor(context.getResources().getColor(R.color.bege));
            txtCA.setTextColor(context.getResources().getColor(R.color.bege));
            txtCV.setTextColor(context.getResources().getColor(R.color.bege));
            txtG.setTextColor(context.getResources().getColor(R.color.bege));
            txtCt.setTextColor(context.getResources().getColor(R.color.bege));
        }


        else {
            // The year is turn plus 2017, so turn 5 shows 2022.
            txtAno.setText(Integer.toString(item.getTurn()+2017));
            txtTime.setText(item.getName());
        }

        txtJ.setText(Integer.toString(item.getWins()));
        txtG.setText(Integer.toString(item.getDraws()));
        txtCA.setText(Integer.toString(item.getPoints()));
        // This is float division, and the cast truncates, so 3 draws and 4 wins give 75%, and 2
        // and 3 give 66%. Zero wins does not throw: more than 0 draws gives Infinity, which casts
        // to Integer.MAX_VALUE, and 0 draws gives NaN, which casts to 0.
        txtCV.setText(Integer.toString(((int) (item.getDraws()*100f/item.getWins())))+"%");
        txtCt.setText(Integer.toString(item.getGamesPlayed()));

        return view;
    }

    public int getSelected() {
        return selected;
    }

}
