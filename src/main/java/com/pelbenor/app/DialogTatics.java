package com.pelbenor.app;

import app.league.Match;
import app.league.Player;
import app.league.Team;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import components.WhiteSpinnerAdapter;

import java.util.ArrayList;

/**
 * Edits one team's tactics: three option rows map to force slots 1, 3 and 2, plus a free-kick
 * taker and a best player picked from the squad. Nothing is written back until the dialog closes.
 */
public class DialogTatics extends Activity {

	Team teamManager;
	Spinner kickerSpinner;
	Spinner captainSpinner;
	RadioButton line1Option1;
	RadioButton line1Option2;
	RadioButton line1Option3;
	RadioButton line2Option1;
	RadioButton line2Option2;
	RadioButton line3Option1;
	RadioButton line3Option2;
	RadioButton line3Option3;
	ArrayList<String> playerNames = new ArrayList<String>();
	int currentKickerIndex = -1;
	int currentCaptainIndex = -1;
	Match game;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.dialog_tatics);
		// Buscando o time que vamos fazer as manobras táticas
		try {
			// If this lookup throws, the team comes from the current match instead: the active
			// team when isAtivo() holds, otherwise the other team.
			teamManager = ActivityMainTeam.getLastTeam();
		} catch (Exception e) {
			// caso o último time seja nulo
			// Salvando o jogo atual
			game = ActivityJogo.getCurrentGame();
			// Verificar qual é o meu time
			if (game.getActiveTeam().isAtivo()) {
				teamManager = game.getActiveTeam();
			} else {
				// Salvando o último time
				teamManager = ActivityMainTeam.getLastTeam();
				// Salvando o outro time
				teamManager = game.getOtherTeam();
			}
		}
		// Obtendo o cobrador de faltas e o melhor jogador atuais
		Player kicker = teamManager.getCobradorFalta();
		Player captain = teamManager.getMelhorJogador();
		// Enchendo o nome dos jogadores
		for (int i = 0; i < teamManager.getJogadores().size(); i++) {
			playerNames.add(teamManager.getJogadores().get(i).getNome());
			// Players are matched by reference, so an index stays -1 when the current kicker or
			// best player is not one of the listed squad objects.
			if (teamManager.getJogadores().get(i) == kicker) {
				currentKickerIndex = i;
			}
			if (teamManager.getJogadores().get(i) == captain) {
				currentCaptainIndex = i;
			}
		}
		// Definindo a lista de jogadores
		kickerSpinner = (Spinner) findViewById(R.id.spBatedor);
		captainSpinner = (Spinner) findViewById(R.id.spinnerCapitao);
		// Definindo adapters
		WhiteSpinnerAdapter waListKicker = new WhiteSpinnerAdapter(this,
				R.layout.row_ligas, playerNames, 1);
		WhiteSpinnerAdapter waListCap = new WhiteSpinnerAdapter(this,
				R.layout.row_ligas, playerNames, 1);
		// Ligando os adaptadores ao spinner
		kickerSpinner.setAdapter(waListKicker);
		captainSpinner.setAdapter(waListCap);
		// Definindo os jogadores que estão selecionados
		kickerSpinner.setSelection(currentKickerIndex);
		captainSpinner.setSelection(currentCaptainIndex);
		// Definindo as estratégias atuais que estão em vigor do time
		line1Option1 = (RadioButton) findViewById(R.id.r1Op1);
		line1Option2 = (RadioButton) findViewById(R.id.r1Op2);
		line1Option3 = (RadioButton) findViewById(R.id.r1Op3);
		line2Option1 = (RadioButton) findViewById(R.id.r2Op1);
		line2Option2 = (RadioButton) findViewById(R.id.r2Op2);
		line3Option1 = (RadioButton) findViewById(R.id.r3Op1);
		line3Option2 = (RadioButton) findViewById(R.id.r3Op2);
		line3Option3 = (RadioButton) findViewById(R.id.r3Op3);
		// Setando o que a estratégia atual do time manda
		if (teamManager.getForcaAt(1) == 0) {
			line1Option1.setChecked(true);
		} else if (teamManager.getForcaAt(1) == 1) {
			line1Option2.setChecked(true);
		} else if (teamManager.getForcaAt(1) == 2) {
			line1Option3.setChecked(true);
		}
		if (teamManager.getForcaAt(3) == 0) {
			line2Option1.setChecked(true);
		} else if (teamManager.getForcaAt(3) == 1) {
			line2Option2.setChecked(true);
		}
		if (teamManager.getForcaAt(2) == 0) {
			line3Option1.setChecked(true);
		} else if (teamManager.getForcaAt(2) == 1) {
			line3Option2.setChecked(true);
		} else if (teamManager.getForcaAt(2) == 2) {
			line3Option3.setChecked(true);
		}
	}

	// Se o usuário clicar fora do menu
	@Override
	public void onBackPressed() {
		// The back key and the close button both save before finishing, so either way out keeps
		// the edits.
		saveTactics();
		this.finish();
	}

	// Se o usuário clicar em fechar
	public void onClickBack(View view) {
		saveTactics();
		this.finish();
	}

	// Salvando as informações
	private void saveTactics() {
		// Verificando quais radioButtons estão marcados
		if (line1Option1.isChecked()) {
			teamManager.setForcaAt(1, 0);
		} else if (line1Option2.isChecked()) {
			teamManager.setForcaAt(1, 1);
		} else if (line1Option3.isChecked()) {
			teamManager.setForcaAt(1, 2);
		}
		// Slots are written with the same row-to-slot mapping that onCreate reads.
		if (line3Option1.isChecked()) {
			teamManager.setForcaAt(2, 0);
		} else if (line3Option2.isChecked()) {
			teamManager.setForcaAt(2, 1);
		} else if (line3Option3.isChecked()) {
			teamManager.setForcaAt(2, 2);
		}
		if (line2Option1.isChecked()) {
			teamManager.setForcaAt(3, 0);
		} else if (line2Option2.isChecked()) {
			teamManager.setForcaAt(3, 1);
		}
		// Salvando cobrador de faltas e melhor jogador
		int indexKicker = kickerSpinner.getSelectedItemPosition();
		int indexCaptain = captainSpinner.getSelectedItemPosition();
		// A negative position (no selection) or one past the squad size leaves the current player
		// unchanged.
		if (indexKicker >= 0 && indexKicker < teamManager.getJogadores().size()) {
			teamManager.setCobradorFalta(teamManager.getJogadores().get(
					indexKicker));
		}
		if (indexCaptain >= 0
				&& indexCaptain < teamManager.getJogadores().size()) {
			teamManager.setMelhorJogador(teamManager.getJogadores().get(
					indexCaptain));
		}
	}
}
