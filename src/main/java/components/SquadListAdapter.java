/*
 * Renders a club's squad with one Player per row, showing the flag, name, skill, age,
 * characteristic labels, value, salary, contract status, position code and status icons. getView
 * inflates a new row for each call and maps several Player flags to icons: injured, top of the
 * world, star, ready and suspended. The ready and suspended flags also set the row's background
 * colour. A selected index set through setSelected takes priority over the status colours. Money
 * goes through ClubFinance.formatMoney, and injured players also make the row read the current
 * season from GameContext.GameState.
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

import app.league.ClubFinance;
import app.league.Player;
import app.league.Season;
import app.state.GameContext;

import java.util.ArrayList;

public class SquadListAdapter extends BaseAdapter {

        private ArrayList<Player> items;
        Activity activity;
        Context context;
        View view;
        /**
         * -1 means no row is selected.
         */
        int selected=-1;


        public SquadListAdapter(ArrayList<Player> list, Activity act, Context context) {
            items = list;
            this.activity = act;
            this.context = context;
        }

    public void setSelected(int pos) {
        selected = pos;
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
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.item_lista_times_elenco, parent, false);



            Player item = items.get(position);

            TextView name = (TextView) view.findViewById(R.id.nome);
            TextView forca = (TextView) view.findViewById(R.id.forca);
            TextView idade = (TextView) view.findViewById(R.id.txtInfo1);
            TextView valor = (TextView) view.findViewById(R.id.valor);
            TextView salario = (TextView) view.findViewById(R.id.salario);
            TextView contrato = (TextView) view.findViewById(R.id.txtinfo2);
            TextView posicao = (TextView) view.findViewById(R.id.posicao);

            ImageView img1= (ImageView) view.findViewById(R.id.paisImg);
            ImageView stars = (ImageView) view.findViewById(R.id.imgestrela);
            ImageView inf = (ImageView) view.findViewById(R.id.imgInfo);
            ImageView venda = (ImageView) view.findViewById(R.id.imgVenda);
            ImageView emprestimo = (ImageView) view.findViewById(R.id.imgEmprestimo);

            name.setText(item.getNome());

            img1.setImageResource(item.getFlagResId(context));

            // The contract text stays the same, but its label switches to the loan label when
            // getWantsTransfer is true.
            String contratotxt = item.getContractStatus();
            String contratoLabel = activity.getString(R.string.player_contract) + ": ";
            if (item.getWantsTransfer()==true) {
                contratoLabel = activity.getString(R.string.player_loan)+ ": ";
            }

            // The injury icon goes into the same ImageView as the star icons. Those star checks
            // run later, so an injured player who is a top-world player or a star ends up showing
            // the star icon.
            if (item.isInjured()){
                int iconId = context.getResources().getIdentifier("ic_ect", "drawable", context.getPackageName());
                stars.setImageResource(iconId);
                // This reads the current season through GameContext.GameState, which must be set
                // with a valid season index, or building the row throws.
                if (item.getInjuryEnd() > GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime()){
                    String semaforo = activity.getString(R.string.player_injury) + ": " + Season.formatDate(item.getInjuryEnd());
                }
            }

            // Both money columns use the same formatter, so they share one display style.
            salario.setText(ClubFinance.formatMoney(item.getSalario()));
            valor.setText(ClubFinance.formatMoney(item.getValue()));
            contrato.setText(contratoLabel + " " + contratotxt);
            // The text is the skill abbreviation, a colon and the number, with no space in
            // between.
            forca.setText(activity.getString(R.string.player_skill_abr)+":"+Integer.toString(item.getForca()));

            // getCr1 and getCr2 must be valid indexes into this resource array, or building the
            // row throws.
            String[] carac = activity.getResources().getStringArray(R.array.player_carac);
            // The line shows the age abbreviation with the age, the goals abbreviation with
            // getAcceptedBids, three spaces, and then the two characteristic labels joined by a
            // slash.
            idade.setText(activity.getString(R.string.player_age_abr) + ":"+ Integer.toString(item.getIdade()) + " "+
                    activity.getString(R.string.player_goals_car_abr) + ":" + Integer.toString
                            (item.getAcceptedBids())+"   "+ carac[item.getCr1()]+
                    "/"+carac[item.getCr2()]);


            String[] posicoes = {
                    activity.getString(R.string.position_abr_goal), activity.getString(R.string.position_abr_sideback), activity.getString(R.string.position_abr_centreback),
                    activity.getString(R.string.position_abr_mid),activity.getString(R.string.position_abr_atta)};
            String[] lados = {activity.getString(R.string.search_side_right_abr),  activity.getString(R.string.search_side_left_abr)};

            // Position 0 shows no side suffix, so getLado is read only for other positions. For
            // example, position 4 with lado 0 gives the attacker abbreviation followed by the
            // right abbreviation.
            if (item.getPosicao()==0){
                posicao.setText(posicoes[item.getPosicao()]);
            }else {
                posicao.setText(posicoes[item.getPosicao()] + lados[item.getLado()]);
            }

            // The red star for a top-world player takes priority over the plain star.
            if (item.isTopWorld()){
                int iconId = context.getResources().getIdentifier("estrelared", "drawable", context.getPackageName());
                stars.setImageResource(iconId);
            }else if (item.isStar()){
                int iconId = context.getResources().getIdentifier("estrela", "drawable", context.getPackageName());
                stars.setImageResource(iconId);
            }

            // Ready players get the money-bag drawable in the sale image.
            if (item.getReady()==true){
                int iconId = context.getResources().getIdentifier("ic_moneybag_20", "drawable", context.getPackageName());
                venda.setImageResource(iconId);
            }

            // Suspended players get the ic_empr_20 drawable in the loan image.
            if (item.getSuspended()==true){
                int iconId = context.getResources().getIdentifier("ic_empr_20", "drawable", context.getPackageName());
                emprestimo.setImageResource(iconId);
            }

            // The background colour follows this order: selected first, then suspended, then
            // ready, and transparent otherwise. A row that is both suspended and ready gets the
            // suspended colour, and selecting it replaces that colour.
            int bgcolor = 0;
            if(selected==position) {
                bgcolor = context.getResources().getColor(R.color.listaSel);
            }else if (item.getSuspended()==true){
                bgcolor = context.getResources().getColor(R.color.verdeazul80);
            }else if (item.getReady()==true){
                bgcolor = context.getResources().getColor(R.color.verde_principal80);
            }

            view.setBackgroundColor(bgcolor);
            return view;
        }

        public int getSelected() { return selected;}
}
