/*
 * Shows a list of CountryItem entries as rows with a name and a flag, inflating a new
 * item_editor_team view for each row. setSelectedPosition only stores an index and triggers a
 * redraw; getView does not use it.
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

import java.util.ArrayList;

public class EditorTeamAdapter extends BaseAdapter {

	ArrayList<CountryItem> teams = null;
	int selectedPosition=-1;
	View view;
	Activity activity;
	Context context;

	public EditorTeamAdapter(ArrayList<CountryItem> teams,Activity activity,Context context) {
		this.teams=teams;
		this.activity=activity;
		this.context=context;
	}

	public void  setSelectedPosition(int pos){
		this.selectedPosition=pos;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return this.teams.size();
	}

	@Override
	public Object getItem(int posicao) {
		return this.teams.get(posicao);
	}

	@Override
	public long getItemId(int posicao) {
		return 0;
	}
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, and convertView is never reused.
		View view = this.activity.getLayoutInflater().inflate(R.layout.item_editor_team, parent, false);

		CountryItem team=this.teams.get(position);

		TextView tvnome=(TextView) view.findViewById(R.id.ednometeam);
		ImageView imgpais=(ImageView) view.findViewById(R.id.imgedpaist);


		tvnome.setText(team.getNome());
		// The flag is found by resource name at run time, "flag_" plus the country number, so
		// country 12 needs a drawable named flag_12.
		int idDrawablePais=context.getResources().getIdentifier("flag_"+Integer.toString(team.getPais()), "drawable",context.getPackageName());
		imgpais.setImageResource(idDrawablePais);

		

		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}


}
