/*
 * Lists one row per StageLink as a season-by-season champions history. Each getView call inflates
 * a new row. The year comes from the link's turn. getNextTeam fills the champion cell and
 * getPrevTeam the runner-up cell, each painted in that club's parsed colours. The row also shows
 * the match object's name with the seat index as a goal count and the names of two slots. It adds
 * the player at the same position from the list passed to setPlayers. Any part whose source is
 * null keeps the layout default.
 */
package components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.league.Player;
import app.league.StageLink;
import app.league.Team;

import com.pelbenor.app.R;

import java.util.ArrayList;

public class ChampionsAdapter extends BaseAdapter{
        private ArrayList<StageLink> seasons;
        Activity activity;
        Context context;
        View view;
        
        /**
         * Starts null, and getView calls players.size() without a null check, so setPlayers must
         * run before the first row is drawn.
         */
        private ArrayList<Player> players=null;
        
        
        public ChampionsAdapter(ArrayList<StageLink> teams, Activity activity, Context context) {
            this.seasons = teams;
                this.activity = activity;
                this.context= context;
                
        }
        

        public void setPlayers(ArrayList<Player> players) {
        	this.players = players;
        }
        
        
        public int getCount() {
            return seasons.size();
        }
        
        public Object getItem(int position) {
            return seasons.get(position);
        }
        
        public long getItemId(int position) {
            return 0;
        }
        
        public int getSelectedPosition(){
            return selectedPosition;
        }
        int selectedPosition = -1;
        
        public void setSelectedPosition(int position){
            selectedPosition = position;
            notifyDataSetChanged();
        }
        
        public View getView(int position, View convertView, ViewGroup parent) {
        
            View view = activity.getLayoutInflater().inflate(R.layout.item_campeoes, parent, false);
            
            StageLink p = seasons.get(position);
            
            TextView textAno = (TextView) view.findViewById(R.id.txtCampAno);
            TextView textCampeao = (TextView) view.findViewById(R.id.txtCampCampeao);
            TextView textViceCampeao = (TextView) view.findViewById(R.id.txtCampViceCampeao);
            TextView textTecCampeao = (TextView) view.findViewById(R.id.txtCampTecCampeao);
            TextView textTecViceCampeao = (TextView) view.findViewById(R.id.txtCampTecViceCampeao);
            TextView textArt = (TextView) view.findViewById(R.id.txtCampArt);
            TextView textBolaOuro = (TextView) view.findViewById(R.id.txtCampBolaOuro);
            
            ImageView textbola = (ImageView) view.findViewById(R.id.campimgbola);
            
            
            
            // The turn is offset by 2017 to give the year shown; turn 3, for example, shows 2020.
            int ano = p.getTurn() + 2017;
            	
            textAno.setText(Integer.toString(ano));
            Team campeao = p.getNextTeam();
            Team vice = p.getPrevTeam();
                
            if(campeao!=null) {
	            textCampeao.setText(campeao.getNome());
	            // The colour strings must be in a form Color.parseColor accepts, such as
	            // "#RRGGBB"; otherwise it throws IllegalArgumentException and the row is not
	            // built.
	            textCampeao.setBackgroundColor(Color.parseColor(campeao.getCorPrimaria()));
	            textCampeao.setTextColor(Color.parseColor(campeao.getCorSecundaria()));
            }
            if(vice!=null) {
	            textViceCampeao.setText(vice.getNome());
	            textViceCampeao.setBackgroundColor(Color.parseColor(vice.getCorPrimaria()));
	            textViceCampeao.setTextColor(Color.parseColor(vice.getCorSecundaria()));
            }
                
                
            // The text is the match object's name plus the seat index and the localized goals
            // abbreviation. Seat index 2, for example, gives "<name> (2 <abbr>) ".
            if(p.getMatch()!=null) {
            	String gols = activity.getString(R.string.goals);
            	if(p.getSeatIndex()==1)
            		gols = activity.getString(R.string.goal);
            	String sg = activity.getString(R.string.goals_abr);
            	textArt.setText(p.getMatch().getNome()+" (" + p.getSeatIndex() +" "+sg+") ");
            }
                
            // Each slot name is written only when that slot exists, so a missing slot leaves the
            // layout text.
            if(p.getSlotA()!=null)
            	textTecCampeao.setText(p.getSlotA().getNome());
            if(p.getSlotB()!=null)
            	textTecViceCampeao.setText(p.getSlotB().getNome());

            // A name is shown only when the list reaches this position and the entry is non-null.
            // An empty or shorter list hides the ball image instead, while a null entry inside the
            // list keeps the image with no name.
            if(players.size()>0 && position<players.size()) {
	            if(players.get(position)!=null) {
		            textBolaOuro.setText(players.get(position).getNome());
	            }
            }
            else {
	            textbola.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
