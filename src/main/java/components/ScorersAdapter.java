/*
 * Feeds a list view with one row per StandingRow, showing its rank, name, club name, goals and
 * games. The rank shown is simply position + 1, so the list must already be in ranking order
 * before it reaches the adapter. Each getView call inflates a fresh item layout rather than
 * reusing convertView. The adapter keeps the caller's list, not a copy, so changes to it show up
 * on the next refresh.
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

public class ScorersAdapter extends BaseAdapter
{
  View v;
  Activity activity;
  private ArrayList<StandingRow> itens;
  Context context;
  int selectedPosition = -1;

  public ScorersAdapter(ArrayList<StandingRow> itens, Activity activity, Context context)
  {
    this.itens = itens;
    this.activity = activity;
    this.context = context;
  }

  /**
   * notifyDataSetChanged makes the attached list redraw its rows after the selection changes.
   */
  public void setSelectedPosition(int position)
  {
    selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return itens.size();
  }

  @Override
  public Object getItem(int position)
  {
    return itens.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {

    // A new layout is inflated on every call, so no text left over from another row can carry
    // over.
    View v = activity.getLayoutInflater().inflate(R.layout.item_art, parent, false);
    StandingRow i = itens.get(position);

    TextView t1 = (TextView) v.findViewById(R.id.txtArtPos);
    TextView t2 = (TextView) v.findViewById(R.id.txtArtNome);
    TextView t3 = (TextView) v.findViewById(R.id.txtArtTime);
    TextView t4 = (TextView) v.findViewById(R.id.txtArtGols);
    TextView t5 = (TextView) v.findViewById(R.id.txtArtJogos);

    t1.setText(Integer.toString(position + 1));
    t2.setText(i.getNome());

    // With no club, the team field keeps the layout's own default text, because this view was just
    // inflated.
    if (i.getClub() != null)
      t3.setText(i.getClub().getNome());

    t4.setText(Integer.toString(i.getGoals()));
    t5.setText(Integer.toString(i.getGames()));

    return v;
  }

  public int getSelectedPosition()
  {
    return selectedPosition;
  }
}
