package components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.league.Team;

import com.pelbenor.app.R;

import java.util.ArrayList;

/**
 * Adapter for Pairing rows. The first text shows the dismissed coach's display name, the second the team
 * name, and the third a reason chosen by reason code.
 */
public class DemissaoAdapter extends BaseAdapter {

	private ArrayList<Pairing> items;
	int selectedPosition=-1;
	View view;
	Activity activity;
	Context context;
	
	public DemissaoAdapter(ArrayList<Pairing> itens,Activity activity,Context context) {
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
		View view = this.activity.getLayoutInflater().inflate(R.layout.item_demissao, parent, false);
		
		TextView info1=(TextView) view.findViewById(R.id.deminfo1);
		TextView info2=(TextView) view.findViewById(R.id.deminfo2);
		TextView info3=(TextView) view.findViewById(R.id.deminfo3);
		
		Pairing item = this.items.get(position);
		Team t=item.getTeam();
		if (item.getDismissedCoach()!=null){
		info1.setText(item.getDismissedCoach().getNome());
		}
		if (t!=null){
			info2.setText(t.getNome());
			// Any colour that fails to parse throws, and the rest of the block is skipped. Colours
			// already applied before that point stay on the row.
			try{
			view.setBackgroundColor(Color.parseColor(t.getCorPrimaria()));
			info1.setTextColor(Color.parseColor(t.getCorSecundaria()));
			info2.setTextColor(Color.parseColor(t.getCorSecundaria()));
			info3.setTextColor(Color.parseColor(t.getCorSecundaria()));
			}catch (Exception ex){ }
		}
		
		// Index 0 is an empty string, so reason 0 shows no reason. Reasons 1 to 3 map to the three
		// reason strings, and any other value throws ArrayIndexOutOfBoundsException.
		String[] reasons={"",activity.getString(R.string.reason1),activity.getString(R.string.reason2),activity.getString(R.string.reason3)};
		info3.setText(reasons[item.getReason()]);

		return view;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
	
}
