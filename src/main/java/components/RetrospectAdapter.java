/*
 * List adapter that renders TeamDetail entries as rows of a year-by-year table. Each getView call
 * inflates a new item_retrospecto row. Entries whose isVisible() is true are drawn as a total row,
 * labelled and coloured beige, while the rest show year, league name and short name. Both kinds
 * then fill the same five numeric columns.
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

import java.util.ArrayList;

public class RetrospectAdapter extends BaseAdapter {
  private ArrayList<TeamDetail> items;
  View view;
  int selectedPosition = -1;
  Activity activity;
  Context context;

  public RetrospectAdapter(ArrayList<TeamDetail> arrayList, Activity retrospectoActivity, Context context) {
    items = arrayList;
    activity = retrospectoActivity;
    this.context = context;
  }

  /**
   * Stores the position for getSelectedPosition and asks the list to redraw.
   */
  public void setSelected(int position) {
    this.selectedPosition = position;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so rows cannot be told apart by id.
    return 0;
  }

  @Override
  public View getView(int pos, View inView, ViewGroup parent) {
    LayoutInflater inflater = activity.getLayoutInflater();
    // convertView is not reused, so beige text and END gravity from a total row never carry over
    // to a normal row.
    inView = inflater.inflate(R.layout.item_retrospecto, parent, false);
    TeamDetail currentItem = items.get(pos);
    TextView txtthano = (TextView) inView.findViewById(R.id.txtthano);
    TextView txtthcamp = (TextView) inView.findViewById(R.id.txtthcamp);
    TextView txtthpos = (TextView) inView.findViewById(R.id.txtthpos);
    TextView txtthj = (TextView) inView.findViewById(R.id.txtthj);
    TextView txtV = (TextView) inView.findViewById(R.id.txtthv);
    TextView txtDm = (TextView) inView.findViewById(R.id.txttd);
    TextView txtthgp = (TextView) inView.findViewById(R.id.txtthgp);
    TextView txtthgc = (TextView) inView.findViewById(R.id.txtthgc);

    // A total row leaves the year and league columns as inflated and right-aligns its label in the
    // position column.
    if (currentItem.isVisible()) {
      // Years are 2017 plus getRank(), so rank 3 shows as 2020, here and in the year column below
      // alike.
      txtthpos.setText(activity.getString(R.string.total) + "("
          + Integer.toString(2017 + currentItem.getRank()) + ") ");
      txtthpos.setGravity(Gravity.END);
      txtthpos.setTextColor(context.getResources().getColor(R.color.bege));
      txtthj.setTextColor(context.getResources().getColor(R.color.bege));
      txtV.setTextColor(context.getResources().getColor(R.color.bege));
      txtDm.setTextColor(context.getResources().getColor(R.color.bege));
      txtthgp.setTextColor(context.getResources().getColor(R.color.bege));
      txtthgc.setTextColor(context.getResources().getColor(R.color.bege));
    } else {
      txtthano.setText(Integer.toString(2017 + currentItem.getRank()));
      txtthcamp.setText(currentItem.getLeague().getNome());
      txtthpos.setText(currentItem.getShortName());
    }

    // Columns in order hold points, goals for, draws, goals against and yellow cards, each as a
    // plain integer.
    txtthj.setText(Integer.toString(currentItem.getPoints()));
    txtV.setText(Integer.toString(currentItem.getGoalsFor()));
    txtDm.setText(Integer.toString(currentItem.getDraws()));
    txtthgp.setText(Integer.toString(currentItem.getGoalsAgainst()));
    txtthgc.setText(Integer.toString(currentItem.getYellowCards()));

    return inView;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

}
