/*
 * A list adapter over Annotation entries that draws a row either as a score line for an annotated
 * match or as a plain text note. The row type is chosen per entry by whether getMatch() is set. A
 * selected index is stored and returned, and setting it refreshes the list.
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

public class ScoreboardAdapter3 extends BaseAdapter {

	Activity activity;
	Context context;
	private ArrayList<Annotation> items;
	View view;
	int selected=-1;

	public ScoreboardAdapter3(ArrayList<Annotation> arquivos, Activity atividade, Context context) {
		super();
		this.items = arquivos;
		this.activity = atividade;
		this.context = context;
	}

	public void setSelected(int sel) {
		selected = sel;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * All rows share id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The recycled view v is ignored; a score-line layout is always inflated first, even for note
	 * rows.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		// Gerar a view a partir do arquivo xml
		View layout = activity.getLayoutInflater().inflate(R.layout.item_lista_placares, parent, false);

		Annotation anot = items.get(position);

		TextView team1 = (TextView) layout.findViewById(R.id.team1);
		TextView team2 = (TextView) layout.findViewById(R.id.team2);
		TextView placar = (TextView) layout.findViewById(R.id.placar);

		// An annotation with getMatch() set is drawn as a score line such as "2 x 1".
		if (anot.getMatch() != null) {
			// atualizar dados
			team1.setText(anot.getMatch().getHomeTeam().getNome());
			placar.setText(anot.getMatch().getHomeGoals() + " x " + anot.getMatch().getAwayGoals());
			team2.setText(anot.getMatch().getAwayTeam().getNome());
		} else {
			// Note rows replace the layout with a different one, so the score views looked up
			// above go unused.
			layout = activity.getLayoutInflater().inflate(R.layout.item_lista_extenso, parent, false);

			TextView note = (TextView) layout.findViewById(R.id.info);
			// The note gets 5 pixels of top padding and the bege color from resources.
			note.setPadding(0, 5, 0, 0);
			note.setText(anot.getNote());
			note.setTextColor(context.getResources().getColor(R.color.bege));
		}

		return layout;
	}

	/**
	 * Returns the stored index only; getView does not use it.
	 */
	public int getSelected() {
		return selected;
	}
}
