/*
 * Lists Player objects in one of two row styles, fixed by the mode flag passed to the constructor.
 * In suspension mode each row shows the position and name plus one status icon. That icon is
 * chosen from the player's injury and two stats entries for the competition of the next match,
 * read from the shared GameContext.GameState. Otherwise a row shows strength, age, energy,
 * characteristics, position and a marker icon, and the row at selectedPosition is highlighted.
 * setSelectedPosition triggers notifyDataSetChanged so the highlight is redrawn.
 */
package components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.league.Match;
import app.league.Player;
import app.state.GameContext;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseAdapter {

	private ArrayList<Player> items;
	int selectedPosition=-1;
	/**
	 * Set at construction and never changed, this flag decides which layout every row uses.
	 */
	boolean suspensionMode=false;
	View view;
	Activity activity;
	Context context;
	
	public PlayerListAdapter(ArrayList<Player> itens,Activity activity,Context context, boolean mode) {
		this.items=itens;
		this.activity=activity;
		this.context=context;
		this.suspensionMode=mode;
	}
	public void  setSelectedPosition(int pos){
		this.selectedPosition=pos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int posicao) {
		return this.items.get(posicao);
	}

	@Override
	public long getItemId(int posicao) {
		return 0;
	}
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This default layout is replaced when suspensionMode is set, so in that mode the first
		// inflation is discarded.
		View view = this.activity.getLayoutInflater().inflate(R.layout.item_lista_elenco2, parent, false);

		
		Player player=this.items.get(position);

		if (suspensionMode){
			
			view=this.activity.getLayoutInflater().inflate(R.layout.item_suspensao, parent, false);
			TextView tvNome=(TextView) view.findViewById(R.id.txtnomeS);
			ImageView imlesoes=(ImageView) view.findViewById(R.id.imgsuspensao);
			 
			String[] posicao={activity.getString(R.string.position_abr_goal),activity.getString(R.string.position_abr_sideback),activity.getString(R.string.position_abr_centreback),activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
			String[] lado={activity.getString(R.string.search_side_right_abr),activity.getString(R.string.search_side_left_abr)};
			// Position code 0 gets no side suffix, and the position abbreviation is joined to the
			// name with a dash.
			if (player.getPosicao()!=0)
				tvNome.setText(posicao[player.getPosicao()]+lado[player.getLado()]+" - "+player.getNome());
			else
				tvNome.setText(posicao[player.getPosicao()]+" - "+player.getNome());
			
			// With no next match, the icon is never set and the layout's default image stays.
			final Match match=GameContext.GameState.getNextMatch();
			
			if (match!=null){
				
				int[] stats=player.getStatsFor(match.getCompetition());
				// Only one icon is shown, picked in priority order: injury first, then a positive
				// second stats entry, then a first entry of exactly 2 or 3. Every other case,
				// including a first entry of 0, 1 or above 3, shows ic_money.
				if (player.isInjured()){
					 imlesoes.setImageResource(context.getResources().getIdentifier("ic_ect","drawable",context.getPackageName()));		
				}else if (stats[1] > 0) {
					imlesoes.setImageResource(context.getResources().getIdentifier("ic_ecv",
							"drawable", context.getPackageName()));
				} else if (stats[0]==2) {
					imlesoes.setImageResource(context.getResources().getIdentifier("ica2",
							"drawable", context.getPackageName()));
				}else if (stats[0]==3){
					imlesoes.setImageResource(context.getResources().getIdentifier("ica3",
							"drawable", context.getPackageName()));
				}else{
					 imlesoes.setImageResource(context.getResources().getIdentifier("ic_money","drawable",context.getPackageName()));
				}
			}
		}else{  
		TextView tvNome=(TextView) view.findViewById(R.id.nome);
		TextView tvforca=(TextView) view.findViewById(R.id.forca);
		TextView tvinfo1=(TextView) view.findViewById(R.id.info1);
		TextView tvposicao=(TextView) view.findViewById(R.id.posicao);
		
		ImageView imStar=(ImageView) view.findViewById(R.id.imgestrela);
		tvNome.setText(player.getNome());
		
		String[] carac = this.activity.getResources().getStringArray(R.array.player_carac);
		tvforca.setText(activity.getString(R.string.player_skill_abr)+":"+Integer.toString(player.getForca()));
		// Age, energy and the two characteristic labels share one line. For age 24 and energy 80,
		// it shows the age label, :24, the energy label, :80%, and then the cr1/cr2 pair.
		tvinfo1.setText(activity.getString(R.string.player_age_abr)+":"+Integer.toString(player.getIdade())+" "+activity.getString(R.string.player_energy_abr)+":"+Integer.toString(player.getEnergy())+"% "+carac[player.getCr1()]+"/"+carac[player.getCr2()]);
		
		String[] posicao={activity.getString(R.string.position_abr_goal),activity.getString(R.string.position_abr_sideback),activity.getString(R.string.position_abr_centreback),activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
		String[] lado={activity.getString(R.string.search_side_right_abr),activity.getString(R.string.search_side_left_abr)};
		if (player.getPosicao()!=0)
			tvposicao.setText(posicao[player.getPosicao()]+lado[player.getLado()]);
		else
			tvposicao.setText(posicao[player.getPosicao()]);

		int idDrawable;
		// Locked takes precedence over top-world, which takes precedence over star. With none of
		// these, the marker keeps the layout's default image.
		if (player.isLocked()){
			idDrawable=context.getResources().getIdentifier("ic_youthplayer","drawable",context.getPackageName());
			imStar.setImageResource(idDrawable);
			
		}else if (player.isTopWorld()){
				idDrawable=context.getResources().getIdentifier("estrelared","drawable",context.getPackageName());
				imStar.setImageResource(idDrawable);
		}else if (player.isStar()){
				idDrawable=context.getResources().getIdentifier("estrela","drawable",context.getPackageName());
				imStar.setImageResource(idDrawable);
		}

		
		// Locked players also get their strength text in beige.
		if (player.isLocked()){
			tvforca.setTextColor(context.getResources().getColor(R.color.bege));
		}
		
		
		// The background is set for every normal-mode row, transparent unless selected, so only
		// the selected row is highlighted. Suspension-mode rows never reach this step.
		if (this.selectedPosition==position){
			 view.setBackgroundColor(context.getResources().getColor(R.color.listaSel));
		}else
		   	 view.setBackgroundColor(Color.TRANSPARENT);
		}

		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}
