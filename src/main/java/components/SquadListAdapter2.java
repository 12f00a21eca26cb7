/*
 * Builds the main squad rows for a list of Player objects, filling in contract, money, age,
 * energy, position, star marker and card or injury icons, with colors that flag problem values.
 * Card, injury and training details are shown only when GameContext.GameState has a next match,
 * whose competition selects the card counts. Each row has an info button that stores the player
 * and its club through MainActivity's static setters, then starts DialogIgrokInfo through
 * openPlayerInfo. Every row gets the same background, so selectedPosition does not change a row's
 * colors.
 */
package components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.league.ClubFinance;
import app.league.Match;
import app.league.Player;
import app.league.Season;
import app.state.GameContext;

import com.pelbenor.app.DialogIgrokInfo;
import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import java.util.ArrayList;

public class SquadListAdapter2 extends BaseAdapter {

	private ArrayList<Player> items;
	int selectedPosition=-1;
	View view;
	Activity activity;
	Context context;
	
	public SquadListAdapter2(ArrayList<Player> itens,Activity activity,Context context) {
		this.items=itens;
		this.activity=activity;
		this.context=context;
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
		View view = this.activity.getLayoutInflater().inflate(R.layout.item_lista_elenco, parent, false);

		
		final Player player=this.items.get(position);

		ImageView btInfoJ=(ImageView) view.findViewById(R.id.btInfoJ);
		// player is declared final so this listener can capture it. The two static setters run
		// before openPlayerInfo starts the activity.
		btInfoJ.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivity.setSelectedPlayer(player);
				MainActivity.setTeamManager(player.getClub());
				
				openPlayerInfo();
			}
		});
		if (this.selectedPosition==position){
			btInfoJ.setVisibility(View.VISIBLE);
		} 
			btInfoJ.setVisibility(View.VISIBLE);
		
		
		TextView tvNome=(TextView) view.findViewById(R.id.nome);
		TextView tvforca=(TextView) view.findViewById(R.id.forca);
		TextView tvidade=(TextView) view.findViewById(R.id.le_idade);
		TextView tvenergia=(TextView) view.findViewById(R.id.txtcarener);
		TextView tvvalor=(TextView) view.findViewById(R.id.valor);
		TextView tvsalario=(TextView) view.findViewById(R.id.salario);
		TextView tvcontrato=(TextView) view.findViewById(R.id.le_fimcontrato);
		TextView tvposicao=(TextView) view.findViewById(R.id.posicao);
		TextView tvgols=(TextView) view.findViewById(R.id.txtgols);
		
		ImageView imPais=(ImageView) view.findViewById(R.id.paisImg);
		ImageView imStar=(ImageView) view.findViewById(R.id.imgestrela);
		ImageView imlesoes=(ImageView) view.findViewById(R.id.imginfo1);
	
		tvNome.setText(player.getNome());
		
		imPais.setImageResource(player.getFlagResId(context));
		// getContractStatus may return null, in which case the salary text is colored red.
		String contrato=player.getContractStatus();
		if (contrato==null)
			tvsalario.setTextColor(context.getResources().getColor(R.color.vermelho));
		String status=activity.getString(R.string.player_contract)+": ";
		// Suspended or ready players get a blue value. A player who wants a transfer switches to
		// the loan label and a beige value; because that check runs later, beige wins when both
		// apply.
		if (player.getSuspended() || player.getReady()){
			tvvalor.setTextColor(context.getResources().getColor(R.color.azul_texto));
		}
		if (player.getWantsTransfer()){
			status=activity.getString(R.string.player_loan)+": ";
			tvvalor.setTextColor(context.getResources().getColor(R.color.bege));
		}
		if (player.isInjured()){
			if (player.getInjuryEnd()>GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime()){
				String txtInjury=activity.getString(R.string.player_injury)+": "+Season.formatDate(player.getInjuryEnd());
			}
		}
		
		tvsalario.setText(ClubFinance.formatMoney(player.getSalario()));
		tvvalor.setText(ClubFinance.formatMoney(player.getValue()));
		tvcontrato.setText(status+" "+contrato);
			tvforca.setText(Integer.toString(player.getForca()));
		
		String[] carac = this.activity.getResources().getStringArray(R.array.player_carac);
		tvidade.setText(activity.getString(R.string.player_age_abr)+": "+Integer.toString(player.getIdade()));
		// Ages above 36 are red and ages 33 to 36 are yellow. A 34-year-old shows yellow, and a
		// 32-year-old keeps the layout color.
		if (player.getIdade()>36){
			tvidade.setTextColor(context.getResources().getColor(R.color.vermelho));
		}else if (player.getIdade()>32){
			tvidade.setTextColor(context.getResources().getColor(R.color.amarelo_texto));
		}
		tvenergia.setText(activity.getString(R.string.player_energy_abr)+": "+Integer.toString(player.getEnergy())+"%   "+carac[player.getCr1()]+"/"+carac[player.getCr2()]);
		
		String[] posicao={activity.getString(R.string.position_abr_goal),activity.getString(R.string.position_abr_sideback),activity.getString(R.string.position_abr_centreback),activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
		String[] lado={activity.getString(R.string.search_side_right_abr),activity.getString(R.string.search_side_left_abr)};
		if (player.getPosicao()!=0)
			tvposicao.setText(posicao[player.getPosicao()]+lado[player.getLado()]);
		else
			tvposicao.setText(posicao[player.getPosicao()]);

		
		int idDrawable;
		if (player.isTopWorld()){
				idDrawable=context.getResources().getIdentifier("estrelared","drawable",context.getPackageName());
				imStar.setImageResource(idDrawable);
		}else if (player.isStar()){
				idDrawable=context.getResources().getIdentifier("estrela","drawable",context.getPackageName());
				imStar.setImageResource(idDrawable);
		}

		
		view.setBackgroundColor(context.getResources().getColor(R.color.verde60_2));
		
	
		// With no next match, the expired-contract color, the card and injury icons and the
		// training count are all skipped, leaving those views as the layout defines them.
		final Match match=GameContext.GameState.getNextMatch();
		
		if (match!=null){
			if (player.isContractExpired()){
				tvsalario.setTextColor(context.getResources().getColor(R.color.vermelho));
			}
			
			// stats[1]: red cards, stats[0]: yellow cards in this competition
			int[] stats=player.getStatsFor(match.getCompetition());
			// A positive second entry takes precedence over the first. A first entry of 1 shows
			// ica1 and 2 shows ica2; 3 or more shows ica3 and turns the name yellow.
			if (stats[1] > 0) {
				imlesoes.setImageResource(context.getResources().getIdentifier("ic_ecv",
						"drawable", context.getPackageName()));
				tvNome.setTextColor(context.getResources().getColor(R.color.vermelho));
			} else if (stats[0] > 0) {
				String drawcar="ica1";
				if (stats[0]==2){
					drawcar="ica2";
				}else if (stats[0]>=3){
					drawcar="ica3";
					tvNome.setTextColor(context.getResources().getColor(R.color.amarelo_texto));
				}
				imlesoes.setImageResource(context.getResources().getIdentifier(drawcar,
						"drawable", context.getPackageName()));
			}
			
			// The injury check runs after the card icons, so an injured player's ic_ect icon and
			// red name replace any card icon or yellow name set above.
			if (player.isInjured()){
				imlesoes.setImageResource(context.getResources().getIdentifier("ic_ect",
						"drawable", context.getPackageName()));
				tvNome.setTextColor(context.getResources().getColor(R.color.vermelho));
			}
			
			// A positive training-day count is shown in tvgols. Zero or a negative count hides it
			// with INVISIBLE, which still keeps its space in the layout.
			if (player.getTrainingDays()>0){
				tvgols.setVisibility(View.VISIBLE);
				tvgols.setText(Integer.toString(player.getTrainingDays()));
			}else
				tvgols.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	/**
	 * Starts DialogIgrokInfo with an Intent that carries no extras. The click listener sets the
	 * selected player and club before calling this.
	 */
	public void openPlayerInfo(){
		Intent it=new Intent(activity,DialogIgrokInfo.class);
		activity.startActivity(it);
	    
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
}
