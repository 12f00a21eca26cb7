/*
 * Shows a list of League items, each row with a name, a description, a flag image and a checkbox
 * that is bound to the league's own selected flag. getView builds each row from the items list,
 * and a checkbox click writes straight back into that League object and then redraws the list so
 * the text colour follows the new state. setSelected stores an index and redraws, and getSelected
 * returns it. Checkboxes are disabled unless GameContext reports the full version.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import app.state.GameContext;

import java.util.ArrayList;

public class CheckableListAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    ArrayList<League> items = null;
    View view;
    /**
     * -1 means no row has been chosen, since no list position is negative.
     */
    int selected = -1;

    public CheckableListAdapter(ArrayList<League> list, Activity mact, Context mcon) {
        items = list;
        activity = mact;
        context = mcon;
    }

    public void setSelected(int sel) {
        selected = sel;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        // convertView is not reused, so a new row is inflated on every call and nothing carries
        // over from a recycled row.
        View view = inflater.inflate(R.layout.lista_generico, parent, false);

        // It is final so the click listener below can capture this exact League object.
        final League item = items.get(position);

        TextView txtNome = (TextView) view.findViewById(R.id.lista_nome);
        TextView txtDescricao = (TextView) view.findViewById(R.id.lista_descricao);
        ImageView img1 = (ImageView) view.findViewById(R.id.lista_imagem);
        CheckBox check1 = (CheckBox) view.findViewById(R.id.Lista_checkBox);

        txtNome.setText(item.getNome());
        txtDescricao.setText(item.getDescription());
        img1.setImageResource(item.getFlagResId(context));
        check1.setChecked(item.isSelected());
        check1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox check = ((CheckBox) v);
                item.setSelected(check.isChecked());
                // A redraw is needed because the text colour below depends on isSelected, so
                // without it the label colour would lag behind the checkbox.
                CheckableListAdapter.this.notifyDataSetChanged();
            }
        });

        // The checkbox still shows the stored state, and only toggling is blocked.
        if (!GameContext.isFullVersion(context))
            check1.setEnabled(false);

        int cor = context.getResources().getColor(R.color.branco);

        // Selected leagues keep white text, and unselected ones turn light grey.
        if (!item.isSelected()){
            cor = context.getResources().getColor(R.color.cinzaclaro);
        }

        txtNome.setTextColor(cor);
        txtDescricao.setTextColor(cor);

        return view;
    }

    public int getSelected() {
        return selected;
    }


}
