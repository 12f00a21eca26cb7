/*
 * List adapter that renders each Player in a search result as a row with name, club, flag,
 * contract line, skill, age line, position and status icons. getView inflates a new
 * item_lista_procura row per call and fills it from the player and from string resources. The
 * current season date comes from GameContext.GameState. setSelected records one highlighted
 * position and asks the list to redraw, and getView gives that row the selection colour ahead of
 * any other background.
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

public class PlayerSearchAdapter extends BaseAdapter {
  private ArrayList<Player> items;
  View view;
  /**
   * -1 means no row is highlighted, since list positions start at 0.
   */
  int selectedPosition = -1;
  Activity activity;
  Context context;

  public PlayerSearchAdapter(ArrayList<Player> arrayList, Activity keypadActivity, Context context) {
    items = arrayList;
    activity = keypadActivity;
    this.context = context;
  }

  public void setSelected(int position) {
    this.selectedPosition = position;
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so rows cannot be told apart by id.
    return 0;
  }

  @Override
  public View getView(int pos, View inView, ViewGroup parent) {
    LayoutInflater inflater = activity.getLayoutInflater();
    // convertView is not reused; each call builds a fresh row, so icons and colours set for
    // another player never carry over.
    inView = inflater.inflate(R.layout.item_lista_procura, parent, false);
    Player currentItem = items.get(pos);
    int backcolor = 0;
    TextView textView = (TextView) inView.findViewById(R.id.nome);
    TextView textView2 = (TextView) inView.findViewById(R.id.txtTime);
    TextView textViewV = (TextView) inView.findViewById(R.id.forca);
    TextView txtInfo4 = (TextView) inView.findViewById(R.id.txtInfo4);
    TextView textViewVal = (TextView) inView.findViewById(R.id.valor);
    TextView textViewSal = (TextView) inView.findViewById(R.id.salario);
    TextView textviewInfo2 = (TextView) inView.findViewById(R.id.txtinfo2);
    TextView textViewPos = (TextView) inView.findViewById(R.id.posicao);
    ImageView picPais = (ImageView) inView.findViewById(R.id.paisImg);
    ImageView imgStar = (ImageView) inView.findViewById(R.id.imgestrela);
    ImageView imgInfo = (ImageView) inView.findViewById(R.id.imgInfo);
    ImageView imgVend = (ImageView) inView.findViewById(R.id.imgVenda);
    ImageView imgEmp = (ImageView) inView.findViewById(R.id.imgEmprestimo);

    textView.setText(currentItem.getNome());
    // Names longer than 16 characters are squeezed horizontally to 90% width.
    if (textView.getText().length() > 16)
      textView.setTextScaleX(0.9f);
    if (currentItem.getClub() != null) {
      textView2.setText(currentItem.getClub().getNome());
      // Longer club names get narrower scaling: 18 or 19 characters use 0.9, 20 to 32 use 0.8,
      // over 32 use 0.6. Players with no club leave this field as inflated.
      if (textView2.getText().length() > 32) {
        textView2.setTextScaleX(0.6f);
      } else if (textView2.getText().length() > 19) {
        textView2.setTextScaleX(0.8f);
      } else if (textView2.getText().length() > 17) {
        textView2.setTextScaleX(0.9f);
      }
    }
    picPais.setImageResource(currentItem.getFlagResId(context));
    String contractStatus = currentItem.getContractStatus();
    String contractLabel = activity.getString(R.string.player_contract) + ": ";
    // Players whose getWantsTransfer() is true show the player_loan label in place of the contract
    // label before the status text.
    if (currentItem.getWantsTransfer())
      contractLabel = activity.getString(R.string.player_loan) + ": ";

    // The injury icon goes into the same image view as the star, so a top-world or star player has
    // it replaced further down.
    if (currentItem.isInjured()) {
      imgStar.setImageResource(context.getResources().getIdentifier("ic_ect", "drawable", context.getPackageName()));

      if (currentItem.getInjuryEnd() > GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime()) {
        String injuryText = activity.getString(R.string.player_injury) + ": "
            + Season.formatDate(currentItem.getInjuryEnd());
      }
    }
    textViewSal.setText(ClubFinance.formatMoney(currentItem.getSalario()));
    textViewVal.setText(ClubFinance.formatMoney(currentItem.getValue()));
    textviewInfo2.setText("" + contractLabel + " " + contractStatus);
    textViewV.setText(activity.getString(R.string.player_skill_abr) + ":" + Integer.toString(currentItem.getForca()));
    // getCr1() and getCr2() index the player_carac string array and must fall within it. The line
    // shows age, the getAcceptedBids() count after the player_goals_carrer label, and the two
    // entries joined by '/'.
    String[] cararArray = activity.getResources().getStringArray(R.array.player_carac);
    txtInfo4.setText(activity.getString(R.string.player_age) + ":" + Integer.toString(currentItem.getIdade())
        + " " + activity.getString(R.string.player_goals_carrer) + ":" + Integer.toString(currentItem.getAcceptedBids())
        + "   " + cararArray[currentItem.getCr1()] + "/" + cararArray[currentItem.getCr2()]);
    String posicoes[] = {
        activity.getString(R.string.position_abr_goal),
        activity.getString(R.string.position_abr_sideback),
        activity.getString(R.string.position_abr_centreback),
        activity.getString(R.string.position_abr_mid),
        activity.getString(R.string.position_abr_atta) };
    String[] lados = {
        activity.getString(R.string.search_side_right_abr),
        activity.getString(R.string.search_side_left_abr) };
    // getPosicao() indexes the five abbreviations. Position 0 shows no side; every other position
    // appends the side from getLado(), which must be 0 or 1. For example, position 3 with side 1
    // shows posicoes[3] + lados[1].
    if (currentItem.getPosicao() != 0) {
      textViewPos.setText(posicoes[currentItem.getPosicao()] + lados[currentItem.getLado()]);
    } else {
      textViewPos.setText(posicoes[currentItem.getPosicao()]);
    }
    if (currentItem.isTopWorld()) {
      imgStar.setImageResource(context.getResources().getIdentifier("estrelared", "drawable", context.getPackageName()));
    } else if (currentItem.isStar()) {
      imgStar.setImageResource(context.getResources().getIdentifier("estrela", "drawable", context.getPackageName()));
    }

    // Drawables are looked up by name at runtime with getIdentifier, so a renamed drawable makes
    // the lookup return 0 instead of failing at compile time.
    if (currentItem.getReady())
      imgVend.setImageResource(context.getResources().getIdentifier("ic_moneybag_20", "drawable", context.getPackageName()));
    if (currentItem.getSuspended())
      imgEmp.setImageResource(context.getResources().getIdentifier("ic_empr_20", "drawable", context.getPackageName()));
    // Background priority is the selected row first, then suspended, then ready; otherwise 0, a
    // fully transparent colour.
    if (selectedPosition == pos) {
      backcolor = context.getResources().getColor(R.color.listaSel);
    } else 
      if (currentItem.getSuspended())
        backcolor = context.getResources().getColor(R.color.verdeazul60);
      else
        if (currentItem.getReady()) backcolor = context.getResources().getColor(R.color.verde_principal60);
    inView.setBackgroundColor(backcolor);

    return inView;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

}
