/*
 * A list adapter that draws one row per LineupSlot, showing the slot's player name, a one-letter
 * position code, a substitution icon and the match rating. Each call to getView inflates a fresh
 * row and reads the slot and its player; rows whose slot has no player keep the layout's default
 * contents. The selected index is only stored and handed back; setting it redraws the list.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import app.league.Player;

import java.util.ArrayList;

public class FormationAdapter extends BaseAdapter {

	Activity activity;
	Context context;
	private ArrayList<LineupSlot> items;
	View view;
	/**
	 * Starts at -1 for no selection; getView never reads it, so callers must style the chosen row
	 * themselves.
	 */
	int selected=-1;

	public FormationAdapter(ArrayList<LineupSlot> arquivos, Activity atividade, Context context) {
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
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The recycled view v is ignored, so a new row is inflated on every call.
	 */
	public View getView(int position, View v, ViewGroup parent) {
		// Gerar a view a partir do arquivo xml
		View layout = activity.getLayoutInflater().inflate(R.layout.item_formacao_nota, parent, false);

		Player player = items.get(position).getPlayer();
		LineupSlot slot = items.get(position);

		TextView name = (TextView) layout.findViewById(R.id.jogador);
		TextView pos = (TextView) layout.findViewById(R.id.posicao);
		TextView rating = (TextView) layout.findViewById(R.id.nota);
		ImageView img = (ImageView) layout.findViewById(R.id.img1);
		if (player != null) {
			// atualizar dados
			name.setText(player.getNome());
			String sposicao = "";
			// Only the position label turns red for a player out of role; the name keeps its
			// color.
			if (player.isBadRole()) {
				pos.setTextColor(context.getResources().getColor(R.color.vermelho));
			}

			// posição desconhecida fica em branco
			int position2 = items.get(position).getPosition();
			// Each branch keeps only the first letter of the string: 1 is goalkeeper, 2 and 9
			// rlback, 3–8 fullback, 10, 14–16 and 17 mid, 11–13 defen_mid, 18–25 attack, -1
			// reserve; for example 12 gives the first letter of the defen_mid abbreviation.
			if (position2 == -1) {
				sposicao = activity.getString(R.string.Field_position_abr_reserve).substring(0, 1);
			} else {
				if (position2 == 1) {
					sposicao = activity.getString(R.string.Field_position_abr_gol).substring(0, 1);
				} else if (position2 == 9 || position2 == 2) {
					sposicao = activity.getString(R.string.Field_position_abr_rlback).substring(0, 1);
				} else if (position2 >= 3 && position2 <= 8) {
					sposicao = activity.getString(R.string.Field_position_abr_fullback).substring(0, 1);
				} else if (position2 == 10 || position2 == 17) {
					sposicao = activity.getString(R.string.Field_position_abr_mid).substring(0, 1);
				} else if (position2 >= 11 && position2 <= 13) {
					sposicao = activity.getString(R.string.Field_position_abr_defen_mid).substring(0, 1);
				} else if (position2 >= 14 && position2 <= 16) {
					sposicao = activity.getString(R.string.Field_position_abr_mid).substring(0, 1);
				} else if (position2 >= 18 && position2 <= 25) {
					sposicao = activity.getString(R.string.Field_position_abr_attack).substring(0, 1);
				}
			}
			pos.setText(sposicao);

			// Slots with an index above zero blank the position and show the ic_esubs icon found
			// by name; if that lookup throws IllegalStateException the image is set to null.
			if (slot.getSlotIndex() > 0) {
				pos.setText("");
				Drawable drawable = null;
				try {
					drawable = context.getResources().getDrawable(context.getResources().getIdentifier("ic_esubs", "drawable", context.getPackageName()));
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				img.setImageDrawable(drawable);
			} else {
				img.setVisibility(View.GONE);
			}

			// Ratings below 2 show "--", below 10 one decimal in the default locale (6.84 gives
			// "6.8"), exactly 10 shows "10".
			if (slot.getPlayer().getRating() < 2) {
				rating.setText("--");
			} else if (slot.getPlayer().getRating() < 10) {
				rating.setText(String.format("%.1f", slot.getPlayer().getRating()));
			} else if (slot.getPlayer().getRating() == 10) {
				rating.setText("10");
			}
		}
		return layout;
	}

	public int getSelected() {
		return selected;
	}
}
