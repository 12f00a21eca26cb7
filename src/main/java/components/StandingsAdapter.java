/*
 * Draws a standings table from ScheduleItem rows, inflating a new row on each call. A row with a
 * team shows its note in the position cell, coloured by rank, plus eight stat columns. A row
 * without a team and not marked as a header becomes a column-title row with yellow info text and
 * localized abbreviations. A header row without a team is left with only its layout defaults.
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

public class StandingsAdapter extends BaseAdapter {
	private ArrayList<ScheduleItem> rows;
	Activity activity;
	Context context;

	public StandingsAdapter(ArrayList<ScheduleItem> partidas,
			Activity activity, Context context) {
		this.rows = partidas;
		this.activity = activity;
		this.context = context;

	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return rows.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	View view;

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(
				R.layout.item_lista_class, parent, false);
		ScheduleItem p = rows.get(position);

		TextView textPos = (TextView) view.findViewById(R.id.pos_c);
		TextView textNome = (TextView) view.findViewById(R.id.nome_c);
		TextView textPG = (TextView) view.findViewById(R.id.pg_c);
		TextView textJ = (TextView) view.findViewById(R.id.j_c);
		TextView textV = (TextView) view.findViewById(R.id.v_c);
		TextView textE = (TextView) view.findViewById(R.id.e_c);
		TextView textD = (TextView) view.findViewById(R.id.d_c);
		TextView textGP = (TextView) view.findViewById(R.id.gp_c);
		TextView textGC = (TextView) view.findViewById(R.id.gc_c);
		TextView textSG = (TextView) view.findViewById(R.id.sg_c);

		if (p.getTeam() != null) {

			textPos.setText(p.getNote());
			int cor = 0;
			// Ranks 0 to 5 each map to a colour for the position cell; any other rank leaves the
			// layout background.
			if (p.getRank() == 0) {
				cor = context.getResources().getColor(R.color.qiasetransparete);
				textPos.setBackgroundColor(cor);
			} else if (p.getRank() == 1) {
				cor = context.getResources().getColor(R.color.class_verde);
				textPos.setBackgroundColor(cor);
			} else if (p.getRank() == 2) {
				cor = context.getResources().getColor(R.color.class_amarelo);
				textPos.setBackgroundColor(cor);
			} else if (p.getRank() == 3) {
				cor = context.getResources().getColor(R.color.class_verm);
				textPos.setBackgroundColor(cor);
			} else if (p.getRank() == 4) {
				cor = context.getResources().getColor(R.color.class_azul);
				textPos.setBackgroundColor(cor);
			} else if (p.getRank() == 5) {
				cor = context.getResources().getColor(R.color.class_azul2);
				textPos.setBackgroundColor(cor);
			}

			textNome.setText(p.getTeam().getNome());

			// The formatValue index follows column order. It runs from 0 for the column titled
			// with abr_points through 7 for abr_goals_balance, matching the title row below.
			textPG.setText(p.formatValue(0));
			textJ.setText(p.formatValue(1));
			textV.setText(p.formatValue(2));
			textE.setText(p.formatValue(3));
			textD.setText(p.formatValue(4));
			textGP.setText(p.formatValue(5));
			textGC.setText(p.formatValue(6));
			textSG.setText(p.formatValue(7));
		} else {
			// Header rows show nothing beyond the layout; other team-less rows become the title
			// line for the columns above.
			if (!p.isHeader()) {
				textNome.setText(p.getInfo());
				textNome.setTextColor(context.getResources().getColor(
						R.color.amarelo_texto));
				;
				textPG.setText(activity.getString(R.string.abr_points));
				textJ.setText(activity.getString(R.string.abr_matches));
				textV.setText(activity.getString(R.string.abr_victories));
				textE.setText(activity.getString(R.string.abr_draw));
				textD.setText(activity.getString(R.string.abr_losses));
				textGP.setText(activity.getString(R.string.abr_goals_scored));
				textGC.setText(activity.getString(R.string.abr_goals_against));
				textSG.setText(activity.getString(R.string.abr_goals_balance));
			}
		}
		String headers[] = { "", "", "", "PG", "J", "V", "E", "D", "GP", "GC",
				"SG" };
		return view;
	}
}
