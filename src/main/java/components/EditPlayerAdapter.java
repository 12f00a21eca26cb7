/*
 * Turns a list of EditablePlayer objects into rows for an editor list, inflating a new
 * item_edit_jog view for each row. getView reads each player's name, age, position code and side,
 * country, star flags, status and two characteristic indices, and turns them into text, a flag
 * image and icons through resource lookups. setSelectedPosition stores an index and calls
 * notifyDataSetChanged so the list redraws, but getView itself never reads that index. getItemId
 * returns 0 for every row.
 */
package components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import app.editor.EditablePlayer;

import java.util.ArrayList;

public class EditPlayerAdapter extends BaseAdapter {

	ArrayList<EditablePlayer> players = null;
	int selectedPosition=-1;
	View view;
	Activity activity;
	Context context;

	public EditPlayerAdapter(ArrayList<EditablePlayer> players,Activity activity,Context context) {
		this.players=players;
		this.activity=activity;
		this.context=context;
	}

	public void  setSelectedPosition(int pos){
		this.selectedPosition=pos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.players.size();
	}

	@Override
	public Object getItem(int posicao) {
		return this.players.get(posicao);
	}

	@Override
	public long getItemId(int posicao) {
		return 0;
	}
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no images or
		// colors from a previous row carry over.
		View view = this.activity.getLayoutInflater().inflate(R.layout.item_edit_jog, parent, false);

		EditablePlayer player=this.players.get(position);

		TextView tvNome=(TextView) view.findViewById(R.id.ed_nome);
		TextView tvposicao=(TextView) view.findViewById(R.id.ed_posicao);
		TextView tvidade=(TextView) view.findViewById(R.id.ed_idade);
		TextView tvcarac=(TextView) view.findViewById(R.id.ed_car);
		
		ImageView imstart=(ImageView) view.findViewById(R.id.btedtitular);
		
		ImageView imPais=(ImageView) view.findViewById(R.id.ed_pais);
		ImageView imStar=(ImageView) view.findViewById(R.id.ed_estrela);

		tvNome.setText(player.getNome());
		
		// posicao is indexed by getPosicao from 0 to 4 and lado by getLado as 0 or 1. Code 0 gets
		// no side suffix, so code 3 with side 1 shows the mid abbreviation followed by the left
		// abbreviation. Codes outside these ranges throw ArrayIndexOutOfBoundsException.
		String[] posicao={activity.getString(R.string.position_abr_goal),activity.getString(R.string.position_abr_sideback),activity.getString(R.string.position_abr_centreback),activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
		String[] lado={activity.getString(R.string.search_side_right_abr),activity.getString(R.string.search_side_left_abr)};
		if (player.getPosicao()!=0)
			tvposicao.setText(posicao[player.getPosicao()]+lado[player.getLado()]);
		else
			tvposicao.setText(posicao[player.getPosicao()]);

		tvidade.setText(Integer.toString(player.getIdade()));

		

		// The flag drawable is looked up by name at run time, so country 7 needs a drawable named
		// flag_7.
		int idDrawablePais=activity.getResources().getIdentifier("flag_"+Integer.toString(player.getPais()), "drawable",activity.getPackageName());
		imPais.setImageResource(idDrawablePais);

		
		int idDrawable;
		// A top-world player gets the red star even when also flagged as a star. If neither flag
		// is set, the layout's default image stays.
		if (player.isTopMundial()){
				idDrawable=context.getResources().getIdentifier("estrelared","drawable",context.getPackageName());
				imStar.setImageResource(idDrawable);
		}else if (player.isEstrela()){
				idDrawable=context.getResources().getIdentifier("estrela","drawable",context.getPackageName());
				imStar.setImageResource(idDrawable);
		}
		
		// Status 0 shows the reserve icon and 1 the starter icon. Any other status leaves the
		// layout's image unchanged.
		if (player.getStatus()==0){
			idDrawable=context.getResources().getIdentifier("ic_reserva","drawable",context.getPackageName());
			imstart.setImageResource(idDrawable);
		}else if (player.getStatus()==1) {
			idDrawable=context.getResources().getIdentifier("ic_titular","drawable",context.getPackageName());
			imstart.setImageResource(idDrawable);
		}


		// cr1 and cr2 index the player_carac string array, and the two labels are joined with a
		// slash.
		String[] carac = this.activity.getResources().getStringArray(R.array.player_carac);

		tvcarac.setText(carac[player.getCr1()]+"/"+carac[player.getCr2()]);


		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}


}
