/*
 * Builds lineup rows for TeamSlot entries, each holding a formation slot number, an optional
 * Player and a selected flag. getView fills in player details when the slot has a player. It then
 * maps the slot number to a field-position label and picks background and text colors from the
 * slot, the player's state and selectedPosition. setSelectedPosition stores the highlighted row
 * and calls notifyDataSetChanged, so every visible row is rebuilt and the highlight moves.
 */
package components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.Player;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class FieldPlayerAdapter extends BaseAdapter {

	private ArrayList<TeamSlot> items;
	int selectedPosition=-1;
	View view;
	Activity activity;
	Context context;
	
	public FieldPlayerAdapter(ArrayList<TeamSlot> itens,Activity activity,Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = this.activity.getLayoutInflater().inflate(R.layout.item_lista_elenco_campo, parent, false);

		
		// The player may be null for an empty slot. In that case only the field-position label and
		// the background are set.
		Player player=this.items.get(position).getPlayer();
		
		
		TextView tvNome=(TextView) view.findViewById(R.id.nome);
		TextView tvforca=(TextView) view.findViewById(R.id.forca);
		TextView tvinfo1=(TextView) view.findViewById(R.id.info1);
		TextView tvinfo2=(TextView) view.findViewById(R.id.ecinfo2);
		TextView tvposicao=(TextView) view.findViewById(R.id.posicao);
		
		TextView tvpos_campo=(TextView) view.findViewById(R.id.pos_campo);
		

	    if (player!=null){
			String[] carac = this.activity.getResources().getStringArray(R.array.player_carac);
			tvNome.setText(player.getNome());
			
			
			tvforca.setText(Integer.toString(player.getForca()));
			tvinfo1.setText(Integer.toString(player.getEnergy())+"%");
			tvinfo2.setText(carac[player.getCr1()]+"/"+carac[player.getCr2()]);
			
			
			String[] posicao={activity.getString(R.string.position_abr_goal),activity.getString(R.string.position_abr_sideback),activity.getString(R.string.position_abr_centreback),activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
			String[] lado={activity.getString(R.string.search_side_right_abr),activity.getString(R.string.search_side_left_abr)};
			// Position code 0 gets no side suffix, and codes 1 to 4 append the side abbreviation
			// from lado. An out-of-range code or side throws ArrayIndexOutOfBoundsException.
			if (player.getPosicao()!=0)
				tvposicao.setText(posicao[player.getPosicao()]+lado[player.getLado()]);
			else
				tvposicao.setText(posicao[player.getPosicao()]);
			
			
			// Energy below 20 is red and 20 to 59 is yellow; 60 or more keeps the layout color.
			// For example, energy 45 is shown in yellow.
			if (player.getEnergy()<20){
				tvinfo1.setTextColor(context.getResources().getColor(R.color.vermelho));
			}else if (player.getEnergy()<60){
				tvinfo1.setTextColor(context.getResources().getColor(R.color.amarelo_texto));
			}
	    }
		
	    String pos="";
	    int position_val=this.items.get(position).getPosition();
		// The dark overlay is the default background. Below it is replaced for reserves, the
		// selected row, a slot marked selected or an injured player.
		view.setBackgroundColor(context.getResources().getColor(R.color.black_overlay));
	     
	    // Map the formation slot (-1 = reserve) to its abbreviated field position label
	    if (position_val==-1){
	    	pos=activity.getString(R.string.Field_position_abr_reserve);
	    	view.setBackgroundColor(context.getResources().getColor(R.color.verde60));
	    }else if (position_val==1){
	    	pos=activity.getString(R.string.Field_position_abr_gol);
	    }else if (position_val==2 | position_val==9){
	    	pos=activity.getString(R.string.Field_position_abr_rlback);
	    }else if (position_val>=3 && position_val<=8){
	    	pos=activity.getString(R.string.Field_position_abr_fullback);
	    }else if (position_val==10 | position_val==17){
	    	pos=activity.getString(R.string.Field_position_abr_mid);
	    }else if (position_val>=11 && position_val<=13){
	    	pos=activity.getString(R.string.Field_position_abr_defen_mid);
	    }else if (position_val>=14 && position_val<=16){
	    	pos=activity.getString(R.string.Field_position_abr_mid);
	    }else if (position_val>=18 && position_val<=25){
	    	pos=activity.getString(R.string.Field_position_abr_attack);
	    }
	    tvpos_campo.setText(pos);
	    // The label color is set only for unselected rows: reserves and numbers above 25 are
	    // beige, and slots up to 25 are blue. A selected row keeps the layout's label color.
	    if (this.selectedPosition!=position){
			 if (position_val==-1)
			    tvpos_campo.setTextColor(context.getResources().getColor(R.color.bege));
			 else  if (position_val<=25)
				   tvpos_campo.setTextColor(context.getResources().getColor(R.color.azul_texto));
			 else 
			    tvpos_campo.setTextColor(context.getResources().getColor(R.color.bege));
		}
		// The highlight order is the selected row, then a slot marked selected, then an injured
		// player. A selected row whose player is injured still shows the selection color, not red.
		if (this.selectedPosition==position){
			 view.setBackgroundColor(context.getResources().getColor(R.color.listaSel));
		}else if(this.items.get(position).isSelected()){
			view.setBackgroundColor(context.getResources().getColor(R.color.vermelho));
		}  else if (player!=null && player.isInjured()){
			view.setBackgroundColor(context.getResources().getColor(R.color.vermelho));
		}
				
				
	    // isWrongPosition receives the slot number; when it returns true, the position text turns
	    // red.
	    if (player!=null && player.isWrongPosition(position_val)){
	    	tvposicao.setTextColor(context.getResources().getColor(R.color.vermelho));
	    }
			

		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}
