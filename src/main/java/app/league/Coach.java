package app.league;

import app.dialogs.Division;
import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A coach, human (ativo) or run by the game. The club link is transient like Player.club: it is
 * rebuilt from clubId, the club's slot, after a save is loaded.
 */
public class Coach implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nome = "";
    private int id = -1;
    private int nacionalidade = 0;
    private int reputacao = 0;
    private transient Team club = null;
    private int clubId = -1;
    /** 0-based division of the last club, kept while the coach is without one. */
    private int divisionIndex = -1;
    private boolean ativo = false;
    private int points = 0;
    /** Fans' and board's confidence, 0..100. */
    private int ctRating = 80;
    private int cdRating = 80;
    /** Consecutive turns with the club in the relegation places. */
    private int poorResults = 0;
    private ArrayList<components.MatchEvent> events = new ArrayList<components.MatchEvent>();
    private ArrayList<MatchEvent> history = new ArrayList<MatchEvent>();
    private ArrayList<Tally> seasonStats = new ArrayList<Tally>();

    public Coach() {
    }

    public Coach(String nome) {
        this.nome = nome;
    }

    public String getNome() {
        return nome;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNationality() {
        return nacionalidade;
    }

    public void setNacionalidade(int nacionalidade) {
        this.nacionalidade = nacionalidade;
    }

    public int getReputacao() {
        return reputacao;
    }

    public void setReputacao(int reputacao) {
        this.reputacao = reputacao;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public Team getClub() {
        if (this.club == null && this.clubId >= 0) {
            this.club = GameSettings.getTeam(this.clubId);
        }
        return this.club;
    }

    public void setClub(Team team) {
        this.club = team;
        this.clubId = team != null ? team.getSlot() : -1;
    }

    public void saveTeamId() {
        if (this.club != null) {
            this.clubId = this.club.getSlot();
        }
    }

    public int getDivisionIndex() {
        return divisionIndex;
    }

    /** Leaves the club: keeps its division and starts the confidence afresh. */
    public void release() {
        if (this.getClub() != null) {
            this.divisionIndex = this.club.getDivisao() - 1;
        }
        this.poorResults = 0;
        this.ctRating = 80;
        this.cdRating = 80;
    }

    /** A retired player becomes a coach, with the player's nationality. */
    public void assignTo(Team team, Player player) {
        this.nacionalidade = player.getPais();
        this.reputacao = player.isTopWorld().booleanValue() ? 4 : (player.isStar().booleanValue() ? 3 : 1);
        this.setClub(team);
    }

    /**
     * Places 1..10 give ranking points; a win goes into the titles, a national league's record
     * into the season stats.
     */
    public void registerAppearance(Stage competition, int position, int colocacao) {
        this.points += 11 - position;
        Team team = this.getClub();
        if (position == 1) {
            MatchEvent title = new MatchEvent();
            title.setId(GameContext.GameState.getTurn());
            title.setMinute(team != null ? team.getSlot() : -1);
            title.setFixture(this);
            title.setState(competition.getType());
            title.setClub(competition);
            title.setType(competition.getType() != 1 && competition.getType() != 3 ? competition.getCode() : competition.getRoundNumber());
            this.history.add(title);
        }
        if (team != null && competition.getType() == 1) {
            TournamentRecord r = team.getOrCreateAppearance(competition);
            Tally season = new Tally(new int[]{r.getWins(), r.getDraws(), r.getPoints(),
                r.getGoalsFor() - r.getGoalsAgainst(), r.getWins()});
            season.setTurn(GameContext.GameState.getTurn());
            season.setTeamId(team.getSlot());
            this.seasonStats.add(season);
        }
    }

    /**
     * Once a turn: the club's league place moves the fans' and the board's confidence, and turns
     * in the relegation places are counted.
     */
    public void updatePerformance() {
        Team team = this.getClub();
        if (team == null) {
            return;
        }
        Division division = team.findDivisionGroup();
        int[] info = team.computeStandingInfo(division);
        if (info[2] == -1) {
            return;
        }
        int[] deltas = {0, 4, 2, 0, -3, -6};
        this.ctRating = Math.max(0, Math.min(100, this.ctRating + deltas[info[1]]));
        this.cdRating = Math.max(0, Math.min(100, this.cdRating + deltas[info[1]] - (team.getReputacao() >= 4 && info[1] >= 3 ? 1 : 0)));
        this.poorResults = info[1] == 5 ? this.poorResults + 1 : 0;
    }

    public int getPoorResults() {
        return poorResults;
    }

    public int getCtRating() {
        return ctRating;
    }

    public int getCdRating() {
        return cdRating;
    }

    public int getPoints() {
        return points;
    }

    public ArrayList<components.MatchEvent> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<components.MatchEvent> events) {
        this.events = events;
    }

    public ArrayList<MatchEvent> getHistory() {
        return history;
    }

    public ArrayList<Tally> getSeasonStats() {
        return seasonStats;
    }
}
