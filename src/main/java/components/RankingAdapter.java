/*
 * Feeds a list of TeamSummary entries to an Android list view: getCount and getItem read the list
 * given at construction, and getView builds one row per entry with a one-based rank, the team name
 * and an info column. Changing the selected position, which starts at -1, calls
 * notifyDataSetChanged so the list redraws.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter
{
    Context context;
    Activity activity;
    View v;
    int selectedPosition = -1;
    private ArrayList<TeamSummary> teams;

    public RankingAdapter(ArrayList<TeamSummary> classificao, Activity activity, Context context)
    {
        // The list is kept by reference, so changes the caller makes to it appear after the next
        // redraw.
        this.teams = classificao;
        this.activity = activity;
        this.context = context;
    }

    public void setSelectedPosition(int i)
    {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return this.teams.size();
    }

    public Object getItem(int i)
    {
        return this.teams.get(i);
    }

    public long getItemId(int i)
    {
        // Every row reports id 0.
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A new row is inflated on each call; the view passed in for reuse is not used.
        View itemView = this.activity.getLayoutInflater().inflate(R.layout.item_ranking_teams, viewGroup, false);
        TeamSummary teamSummary = this.teams.get(i);
        TextView positionText = (TextView) itemView.findViewById(R.id.rankingC);
        TextView nameText = (TextView) itemView.findViewById(R.id.rankingT);
        TextView infoText = (TextView) itemView.findViewById(R.id.rankingInfo);
        // The list index is zero-based, so the first row shows 1.
        positionText.setText(Integer.toString(i + 1));
        nameText.setText(teamSummary.getTeam().getNome());
        // The info column shows a reputation level, a three-part record or a single number, depending on the summary's value
        String str;
        // With value 2 the first stat indexes six reputation labels, so it must lie between 0 and
        // 5 or the array lookup throws; with value 1 stats 10, 4 and 2 show as (10/4/2); any other
        // value shows the first stat alone.
        if (teamSummary.getValue() == 2) {
            str = new String[]{this.activity.getString(R.string.reputation_level_0), this.activity.getString(R.string.reputation_level_1), this.activity.getString(R.string.reputation_level_2), this.activity.getString(R.string.reputation_level_3), this.activity.getString(R.string.reputation_level_4), this.activity.getString(R.string.reputation_level_5)}[teamSummary.getFirstStat()];
        } else if (teamSummary.getValue() == 1) {
            str = "(" + Integer.toString(teamSummary.getFirstStat()) + "/" + Integer.toString(teamSummary.getSecondStat()) + "/" + Integer.toString(teamSummary.getThirdStat()) + ")";
        } else {
            str = Integer.toString(teamSummary.getFirstStat());
        }
        infoText.setText(str);
        return itemView;
    }

    public int getSelectedPosition()
    {
        return this.selectedPosition;
    }
}
