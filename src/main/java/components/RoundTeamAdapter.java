/*
 * Lists the players of a round's team, with one row per Player showing a position code, the name,
 * the club name and a gold-ball icon on the row of the selected player. The selected player is
 * compared by reference, so it must be the same instance that is held in the list, not an equal
 * copy. setSelectedPlayer only stores the new player, so the caller has to refresh the list for
 * visible rows to change.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.app.R;

import app.league.Player;

import java.util.ArrayList;

public class RoundTeamAdapter extends BaseAdapter {

    Context context;
    Activity activity;
    View view;
    int type = 0;
    Player selectedPlayer = null;

    private ArrayList<Player> items;

    public RoundTeamAdapter(ArrayList<Player> list, Activity mact,
                            Context mcon, Player selected, int flag) {
        items = list;
        activity = mact;
        context = mcon;
        type = flag;
        selectedPlayer = selected;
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
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.item_lista_time_rodada, parent, false);

        Player item = items.get(position);
        TextView jogador = (TextView) view.findViewById(R.id.jogador);
        TextView posicao = (TextView) view.findViewById(R.id.posicao);
        TextView time = (TextView) view.findViewById(R.id.time);
        ImageView img1= (ImageView) view.findViewById(R.id.img1);
        // Obter o codigo da posicao e montar a string
        String[] posicoes = {
                activity.getString(R.string.position_abr_goal), activity.getString(R.string.position_abr_sideback), activity.getString(R.string.position_abr_centreback),
                activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
        String[] lados = {activity.getString(R.string.search_side_right_abr),  activity.getString(R.string.search_side_left_abr)};

        // getPosicao must be 0 to 4 and getLado must be 0 or 1, or the array lookup throws. For
        // example, posicao 3 with lado 1 gives the mid abbreviation followed by the left
        // abbreviation. Unlike SquadListAdapter, goalkeepers here also get a side suffix.
        posicao.setText(posicoes[item.getPosicao()] + lados[item.getLado()]);

        jogador.setText(item.getNome());

        // A player with no club leaves the team text at the layout default.
        if (item.getClub()!= null) {
            time.setText(item.getClub().getNome());
        }

        if (selectedPlayer !=null){
            // mark selected player
            if (item == selectedPlayer) {
                // The drawable is found by name at run time, and getIdentifier returns 0 if no
                // drawable has that name.
                int img1drawable = context.getResources().getIdentifier(
                        "ic_bolaouro", "drawable", context.getPackageName());
                img1.setImageResource(img1drawable);
            }
        }

        return view;
    }

    public void setSelectedPlayer(Player p){
        // No redraw happens here, so the caller must refresh the list.
        selectedPlayer = p;
    }
}
