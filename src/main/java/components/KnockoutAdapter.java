/*
 * Lists knockout ties. A MatchPair with a first leg gets a two-line row, one line per leg; a pair
 * without one gets a single note line from another layout. Team-name colours alternate between
 * even and odd positions, and score text is yellow. A played leg shows its score text and an
 * unplayed one shows " x ". A second leg with penalties shows its penalty score in narrower text.
 * Long team names are squeezed horizontally so they fit the row.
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

public class KnockoutAdapter extends BaseAdapter {
	private ArrayList<MatchPair> ties; // Confrontos
	Activity activity;
	Context context;

	public KnockoutAdapter(ArrayList<MatchPair> partidas, Activity activity,
			Context context) {
		this.ties = partidas;
		this.activity = activity;
		this.context = context;

	}

	public int getCount() {
		return ties.size();
	}

	public Object getItem(int position) {
		return ties.get(position);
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
				R.layout.item_lista_matamata, parent, false);

		MatchPair p = ties.get(position);

		TextView textTeam1 = (TextView) view.findViewById(R.id.team1);
		TextView textPlacar = (TextView) view.findViewById(R.id.placar);
		TextView textTeam2 = (TextView) view.findViewById(R.id.team2);

		TextView textTeam1_2 = (TextView) view.findViewById(R.id.team1_2);
		TextView textPlacar_2 = (TextView) view.findViewById(R.id.placar_2);
		TextView textTeam2_2 = (TextView) view.findViewById(R.id.team2_2);

		// A null first leg marks the pair as a text-only note, which the else branch draws with a
		// different layout.
		if (p.getFirstLeg() != null) {
			// Even positions get branco names and odd ones gelo_texto, so rows 0, 2, 4 match each
			// other and rows 1, 3, 5 match each other.
			if (position % 2 == 0) {
				textTeam1.setTextColor(context.getResources().getColor(
						R.color.branco));
				textTeam2.setTextColor(context.getResources().getColor(
						R.color.branco));

				textTeam1_2.setTextColor(context.getResources().getColor(
						R.color.branco));
				textTeam2_2.setTextColor(context.getResources().getColor(
						R.color.branco));
			} else {
				textTeam1.setTextColor(context.getResources().getColor(
						R.color.gelo_texto));
				textTeam2.setTextColor(context.getResources().getColor(
						R.color.gelo_texto));

				textTeam1_2.setTextColor(context.getResources().getColor(
						R.color.gelo_texto));
				textTeam2_2.setTextColor(context.getResources().getColor(
						R.color.gelo_texto));
			}

			textTeam1.setText(p.getFirstLeg().getHomeTeam().getNome());

			textPlacar.setTextColor(context.getResources().getColor(
					R.color.amarelo_texto));
			if (p.getFirstLeg().isPlayed() == true)
				textPlacar.setText(p.getFirstLeg().getScoreText());
			else
				textPlacar.setText(" x ");
			textTeam2.setText(p.getFirstLeg().getAwayTeam().getNome());

			textPlacar_2.setTextColor(context.getResources().getColor(
					R.color.amarelo_texto));
			// Without a second leg, that line keeps its layout defaults, and the green highlight
			// below is skipped too because its check sits inside this branch.
			if (p.getSecondLeg() != null) {
				textTeam1_2.setText(p.getSecondLeg().getHomeTeam().getNome());
				if (p.getSecondLeg().isPlayed() == true)
					textPlacar_2.setText(p.getSecondLeg().getScoreText());
				else
					textPlacar_2.setText(" x ");
				textTeam2_2.setText(p.getSecondLeg().getAwayTeam().getNome());

				int[] pen = p.getSecondLeg().getPenalties();
				// When both penalty counts are zero or more, the penalty score text replaces the
				// second-leg score and is shrunk to 0.8 width to fit.
				if (pen[0] >= 0 && pen[1] >= 0) {
					String st = "" + Integer.toString(pen[0]);
					String st2 = "" + Integer.toString(pen[1]);
					textPlacar_2.setText(p.getSecondLeg().getPenaltyScoreText());
					textPlacar_2.setTextScaleX(0.8f);
				}

				// The row turns verde60 when either first-leg team reports isAtivo.
				if (p.getFirstLeg().getHomeTeam().isAtivo()
						|| p.getFirstLeg().getAwayTeam().isAtivo()) {
					view.setBackgroundColor(context.getResources().getColor(
							R.color.verde60));
				}
			}

			// funcao para escolher o tamanho da fonte para encaixar
			// adequadamente
			TextView[] vet = { textTeam1, textTeam2, textTeam1_2, textTeam2_2 };
			// The first matching threshold sets the width: over 32 characters gives 0.5, 26 to 32
			// gives 0.6, 19 to 25 gives 0.7, 16 to 18 gives 0.8 and 13 to 15 gives 0.9. Twelve or
			// fewer keep full width, so a 20-character name, for example, is drawn at 0.7.
			for (int i = 0; i < vet.length; i++) {
				if (vet[i].getText().length() > 32) {
					vet[i].setTextScaleX(0.5f);
				} else if (vet[i].getText().length() > 25) {
					vet[i].setTextScaleX(0.6f);
				} else if ((vet[i].getText().length() > 18)) {
					vet[i].setTextScaleX(0.7f);
				} else if ((vet[i].getText().length() > 15)) {
					vet[i].setTextScaleX(0.8f);
				} else if ((vet[i].getText().length() > 12)) {
					vet[i].setTextScaleX(0.9f);
				}
			}

		} else {
			// Reassigning the local replaces the two-leg row with item_lista_extenso, so the note
			// layout is what gets returned.
			view = activity.getLayoutInflater().inflate(
					R.layout.item_lista_extenso, parent, false);
			TextView text = (TextView) view.findViewById(R.id.info);
			text.setText(p.getNote());

			text.setTextColor(context.getResources().getColor(R.color.bege));
			// setPadding takes pixels, so this adds a 4-pixel gap above the note text.
			text.setPadding(0, 4, 0, 0);
		}
		return view;
	}
}
