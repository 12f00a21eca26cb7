/*
 * Plays out a round of matches tick by tick on java.util.Timer, keeping all progress in static
 * fields that every caller shares. initialize turns the given stages' matches into score rows,
 * sets the tick delay and schedules the first tick. Each tick processes due events through
 * updateMatches and processEvent, then reschedules itself while isAtivoJogo is true. Phase 1 ends
 * at tick 49; the count then restarts, and tick 51 of phase 2 runs startMatch, which settles tied
 * knockout matches and closes the groups. The constructor stores the instance that the static
 * methods use, so it must run before any tick.
 */
package app.league;

import android.graphics.Color;

import components.TransferOffer;

import app.state.GameContext;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MatchEngine {

    /**
     * With eventsOnly false, user-team rows record the current minute once their per-half minute
     * is reached. Every event not yet done, in the current half and at or before the current tick,
     * is then processed, so an event whose minute passed earlier is still handled. A pending row
     * index in alterarJogador is applied with isAtivoJogo held false, then cleared to -1. Only a
     * true isAtivoJogo schedules the next tick, so setRunning(false) stops the chain after this
     * one.
     */
    public static void updateMatches(boolean eventsOnly) {
        if (!eventsOnly) {
            for (int r = 0; r < scoreRows.size(); r++) {
                if (scoreRows.get(r).involvesUserTeam()) {
                    if (scoreRows.get(r).getMatch().getMinutesByHalf()[fase] <= ticksPartida) {
                        scoreRows.get(r).getMatch().recordMinute(ticksPartida, fase);
                    }
                }
            }
        }
        for (int cont = 0; cont < scoreRows.size(); cont++) {
            if (scoreRows.get(cont).getMatch() != null) {
                for (int cont2 = 0; cont2 < scoreRows.get(cont).getMatch().getEvents().size(); cont2++) {
                    if (!scoreRows.get(cont).getMatch().getEvents().get(cont2).isDone()) {
                        if (scoreRows.get(cont).getMatch().getEvents().get(cont2).getHalf() == getPhase()) {
                            if (scoreRows.get(cont).getMatch().getEvents().get(cont2)
                                .getMinute() <= getElapsedTicks()) {

                                processEvent(scoreRows.get(cont), scoreRows.get(cont)
                                    .getMatch(),
                                    scoreRows.get(cont).getMatch().getEvents().get(cont2),
                                    cont);
                            }
                        }
                    }
                }
            }
        }
        if (instance.alterarJogador >= 0) {
            isAtivoJogo = false;
            instance.applyChange(instance.alterarJogador, false);
            isAtivoJogo = true;
            instance.alterarJogador = -1;
        }
        if (isAtivoJogo) {
            instance.scheduleTick();
        }
    }

    /**
     * Side 1 sets the home list, and any other value sets the away list.
     */
    public static void setPlayers(int lado, ArrayList<Player> jogadores) {
        if (lado == 1) {
            homePlayers = jogadores;
        } else {
            awayPlayers = jogadores;
        }
    }

    public static ArrayList<Player> getHomePlayers() {
        return homePlayers;
    }

    public static ArrayList<Player> getAwayPlayers() {
        return awayPlayers;
    }

    public static Stage getJogandoAgora() {
        return jogandoAgora;
    }

    public static void setJogandoAgora(Stage jogandoAgora) {
        MatchEngine.jogandoAgora = jogandoAgora;
    }

    private void onSubstitution(Match match, Team clube) {
    }

    /**
     * Marking the event done before acting on it turns a repeated call into a no-op. The side is
     * found by reference: 1 for the home team, 2 for the away team, and 0 otherwise, in which case
     * nothing else happens. Type 1 records a goal for that side, first notifying state 4 and
     * marking the event shown when its detail is 3 on a user-team row. Types 3, 4 and 5 notify
     * state 5 or 6 for user-team rows, and call applyChange on row pos only when the event's club
     * isAtivo().
     */
    public static void processEvent(TransferOffer row, Match match,
        MatchEvent2 ev, int pos) {
        if (ev.isDone()) {
            return;
        }
        ev.setDone(true);
        int lado = 0;
        if (ev.getClub() == match.getHomeTeam()) {
            lado = 1;
        } else if (ev.getClub() == match.getAwayTeam()) {
            lado = 2;
        }
        if (lado > 0) {
            row.setLastEvent(ev);
            if (ev.getType() == 1) {
                if (ev.getDetail() == 3) {
                    if (row.involvesUserTeam()) {
                        notifyState(4);
                        ev.setShown(true);
                    }
                }
                row.recordGoal(lado);
                if (!row.involvesUserTeam()) {
                    return;
                } else if (ev.getClub().isAtivo()) {
                }
            } else if (ev.getType() == 3 || ev.getType() == 4) {
                if (row.involvesUserTeam()) {
                    notifyState(5);
                }
                if (!ev.getClub().isAtivo()) {
                    return;
                }
                instance.applyChange(pos, false);
            } else if (ev.getType() == 5) {
                if (row.involvesUserTeam()) {
                    notifyState(6);
                }
                if (!ev.getClub().isAtivo()) {
                    return;
                }
                instance.applyChange(pos, false);
            }
        }
    }

    public static void notifyState(int typ) {
    }

    private void applyChange(int posicao, boolean auto) {
    }

    private Color cor = null;

    public static int getPhase() {
        return fase;
    }

    private int altura = 720;

    public MatchEngine(int altura) {
        instance = this;
        this.altura = altura;
    }

    private void finalizeFixture(Match match) {
        match.decideTie();
    }

    /**
     * Only stages of type 3 get a label, made of the stage name plus its suffix. Every other type
     * returns null, which callers must handle.
     */
    public static String describeFixture(Match match) {
        int tipo = match.getStage().getType();
        if (tipo == 3) {
            return match.getStage().getNome() + " " + match.getStage().getSuffix();
        } else {
            return null;
        }
    }

    public static boolean isRunning() {
        return isAtivoJogo;
    }

    /**
     * Each constructor call sets this field, so the static methods drive the engine built last.
     */
    private static MatchEngine instance;

    private boolean iniciado = false;

    private static Timer timer;

    private static int tickDelayMs = 1;

    private static ArrayList<TransferOffer> scoreRows = new ArrayList<>();
    private static ArrayList<Player> homePlayers = new ArrayList<>();
    private static ArrayList<Player> awayPlayers = new ArrayList<>();

    private int alterarJogador = -1;
    private static ArrayList<Match> processar = new ArrayList<>();
    private static Stage jogandoAgora;
    private static int fase = 1;

    /**
     * Rebuilds processar from the knockout matches that are still tied. A match is kept only if
     * either side isAtivo() or getVerDecisaoPenNaoHumano() is 1.
     */
    private void collectTiedKnockoutMatches() {
        processar.clear();
        for (int v = 0; v < scoreRows.size(); v++) {
            if (scoreRows.get(v).getMatch() != null) {
                if (scoreRows.get(v).getMatch().isKnockout()
                    && scoreRows.get(v).getMatch().isTied()) {
                    if (scoreRows.get(v).getMatch().getHomeTeam().isAtivo()
                        || scoreRows.get(v).getMatch().getAwayTeam()
                        .isAtivo()
                        || GameContext.GameState.getVerDecisaoPenNaoHumano() == 1) {
                        processar.add(scoreRows.get(v).getMatch());
                    }
                }
            }
        }
    }

    private static int indiceIniciar = -1;

    /**
     * Copies the user-team row index found by initialize into alterarJogador, to be applied on the
     * next updateMatches. A value of -1 leaves alterarJogador unchanged.
     */
    private void applyStartIndex() {
        if (indiceIniciar >= 0) {
            alterarJogador = indiceIniciar;
        }
    }

    public static void setRunning(boolean isAtivoJogo) {
        MatchEngine.isAtivoJogo = isAtivoJogo;
    }

    private static boolean isAtivoJogo = true;

    private void resetTick() {
    }

    private void setVelocidade(int velocidade) {
        if (velocidade < DateFormatter.humanSpeeds.length) {
            tickDelayMs = DateFormatter.humanSpeeds[velocidade];
        }
    }

    private static int ticksPartida = 0;

    public static int getElapsedTicks() {
        return ticksPartida;
    }

    /**
     * Ticks, rows, phase and the run flags are reset first, so each call starts a fresh round.
     * Stages are walked in the given order and, inside each, matches in GameState order. The first
     * match of every stage except the first adds a header row ahead of it. Each match row
     * snapshots the match version for refreshChangedMatches and copies the match's home and away
     * values into the teams' forca.
     */
    public void initialize(ArrayList<Stage> cls) {
        boolean possuiJogos = false;

        int velocidade = 0;

        int iniciarTorc = -1;
        ticksPartida = 0;
        scoreRows.clear();
        fase = 1;
        iniciado = false;
        isAtivoJogo = true;
        for (int q = 0; q < cls.size(); q++) {
            boolean comp = true;
            String[] data = { "", "" };
            for (int i = 0; i < GameContext.GameState.getMatches().size(); i++) {
                if (GameContext.GameState.getMatches().get(i).getStage() == cls.get(q)) {
                    if (comp) {
                        String comp2 = GameContext.GameState.getMatches().get(i).getGroupLabel();
                        data = GameContext.GameState.getMatches().get(i).getRoundInfo(false);
                        if (q != 0) {
                            TransferOffer qc = new TransferOffer();
                            qc.setNote("<html>&nbsp;&nbsp;<b>"
                                + data[0]
                                + " "
                                + data[1]
                                + "</b></html>");
                            // For type 3 stages, when isVerEstaduaisAgrupados() is true, the
                            // header shows the group label instead of the round text.
                            if (GameContext.GameState.getMatches().get(i)
                                .getStage().getType() == 3
                                && GameContext.GameState
                                .isVerEstaduaisAgrupados()) {
                                qc.setNote(comp2);
                            }
                            scoreRows.add(qc);
                        }
                        comp = false;
                    }
                    TransferOffer qc = new TransferOffer();
                    qc.setMatch(GameContext.GameState.getMatches().get(i));
                    qc.snapshotVersion();
                    if (qc.getMatch().getHomeTeam() != null) {
                        qc.getMatch().getHomeTeam()
                            .setForca(qc.getMatch().getHomeValue());
                    }
                    if (qc.getMatch().getAwayTeam() != null) {
                        qc.getMatch().getAwayTeam()
                            .setForca(qc.getMatch().getAwayValue());
                    }
                    scoreRows.add(qc);
                }
            }
        }
        // The first row involving the user's team sets the start index. It also decides whether
        // the human or the CPU speed table and setting are used.
        for (int j = 0; j < scoreRows.size(); j++) {
            if (scoreRows.get(j).involvesUserTeam()) {
                iniciarTorc = j;
                possuiJogos = true;
                break;
            }
        }
        velocidade = GameContext.GameState.getVelocidade();
        if (possuiJogos == false) {
            velocidade = GameContext.GameState.getVelocidadeNH();
        }

        tickDelayMs = possuiJogos ? DateFormatter.humanSpeeds[velocidade]
            : DateFormatter.cpuSpeeds[velocidade];
        if (GameContext.GameState.isInstantMode()) {
            tickDelayMs = 1;
        }
        tickDelayMs = 10;
        indiceIniciar = iniciarTorc;

        scheduleTick();
    }

    public void incrementTicks() {
        ticksPartida++;
    }

    /**
     * Each tick gets a fresh one-shot Timer, and the task cancels its own timer before running
     * onTick.
     */
    public void scheduleTick() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                onTick();
            }
        }, tickDelayMs);
    }

    /**
     * Ticks are counted before the checks. In phase 1, tick 49 calls startSecondHalf, and
     * updateMatches then runs at tick 0 of phase 2. In phase 2, tick 51 runs startMatch instead of
     * updateMatches; nothing reschedules on that path, so the timer chain ends there.
     */
    public void onTick() {
        incrementTicks();
        boolean iniciarTempo = false;
        if (getPhase() == 1) {
            if (getElapsedTicks() > 48) {
                startSecondHalf();
            }
        } else if (getPhase() == 2) {
            if (getElapsedTicks() >= 51) {
                iniciarTempo = true;
            }
        }

        if (iniciarTempo) {
            startMatch();
        } else {
            updateMatches(false);
        }
    }

    /**
     * Resets the tick count and moves to phase 2. When getVerJanelaSubs() is 1, it notifies state
     * 0 and calls applyChange with auto true for every user-team row.
     */
    public void startSecondHalf() {
        ticksPartida = 0;
        fase = 2;
        if (GameContext.GameState
            .getVerJanelaSubs() == 1) {

            notifyState(0);
            for (int cont = 0; cont < scoreRows.size(); cont++) {
                if (scoreRows.get(cont).involvesUserTeam()) {
                    applyChange(cont, true);
                }
            }
        }
    }

    /**
     * The iniciado guard makes this run once per initialize. It notifies state 1, refreshes
     * matches changed since their rows were built, settles each collected tied knockout match
     * through decideTie, and then calls GroupBuilder.finishGrouping.
     */
    private void startMatch() {
        if (!iniciado) {
            iniciado = true;
            notifyState(1);
            refreshChangedMatches();

            collectTiedKnockoutMatches();
            if (processar.size() > 0) {
                for (int i = 0; i < processar.size(); i++) {
                    finalizeFixture(processar.get(i));
                }
            }
            GroupBuilder.finishGrouping();
        }
    }

    /**
     * Only matches whose version differs from the one their row snapshotted are updated. Header
     * rows have no match and are skipped.
     */
    private void refreshChangedMatches() {
        for (int m = 0; m < scoreRows.size(); m++) {
            boolean atualizar = false;
            if (scoreRows.get(m).getMatch() != null
                && scoreRows.get(m).getMatch()
                .getVersion() != scoreRows.get(m).getShownVersion()) {
                atualizar = true;
            }
            if (atualizar) {
                scoreRows.get(m).getMatch().updateState();
            }
        }
    }

    public ArrayList<TransferOffer> getMatches() {
        return scoreRows;
    }
}
