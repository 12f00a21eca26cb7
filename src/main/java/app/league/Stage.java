/*
 * Abstract base for a competition stage. It keeps outgoing StageLinks tagged with the turn they
 * were made on, Standing seats ordered by seatOrder, per-player RunningAverage entries ordered by
 * matchOrder, picked SquadGroups and qualified players. placeMatch feeds player ratings into the
 * averages; collectQualifiers sorts them, picks one player per slot into a SquadGroup and marks
 * the top player as qualified. findEligibleStages walks every season's stages and filters them by
 * type through acceptsType. collectQualifiers, selectByType and getTopMatches cast this to
 * Division, so they need a Division instance.
 */
package app.league;

import app.dialogs.BracketChampionship;
import app.dialogs.CupStage;
import app.dialogs.Division;
import app.dialogs.EliteStage;
import app.dialogs.EuropeanSupercup;
import app.dialogs.LeagueStage;
import app.dialogs.SouthAmericanSupercup;
import app.dialogs.StateLeague;
import app.dialogs.Swiss;
import app.state.GameContext;
import components.RunningAverage;
import components.Standing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class Stage implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Both comparators are assigned in the static block at the end of the class.
     */
    public static Comparator<Standing> seatOrder;
    public static Comparator<RunningAverage> matchOrder;
    private boolean open;
    private int order;
    private String name;
    private int type;
    private ArrayList<StageLink> links;
    private ArrayList<Standing> seats;
    private ArrayList<RunningAverage> matches;
    private ArrayList<SquadGroup> rankings;
    /**
     * Only stored and read back here; set through setThirdPlaceDecider.
     */
    private boolean decisaoTerceiroLugar;
    private int index;
    private ArrayList<Player> qualified;

    public Stage() {
        this.name = null;
        this.type = 0;
        this.order = -1;
        this.open = true;
        this.links = new ArrayList<>();
        this.seats = new ArrayList<>();
        this.matches = new ArrayList<>();
        this.rankings = new ArrayList<>();
        this.qualified = new ArrayList<>();
        this.decisaoTerceiroLugar = false;
        this.index = -1;
    }

    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * The base returns -1; StageLink compares this with 1 before starring a player.
     */
    public int getRoundNumber() {
        return -1;
    }

    public String getDisplayName() {
        return this.name;
    }

    /**
     * Collects stages in season order, then stage order, with no duplicates because each add first
     * checks contains. For stageType 0 while the national cup is active, the cup fetched with 29
     * is appended, and so is its last league when it has exactly four. For stageType 1 with
     * includeCurrent, the current stage is appended if missing.
     */
    public static ArrayList<Stage> findEligibleStages(int stageType, boolean includeCurrent, int subType) {
        boolean filtered;
        ArrayList<Stage> eligible = new ArrayList<>();

        for (int s = 0; s < GameContext.GameState.getSeasons().size(); ++s) {
            for (int l = 0; l < GameContext.GameState.getSeasons().get(s).getStages().size(); ++l) {
                // some divisions and type-9 stages are left out for these stage types
                filtered = (stageType == 2
                        && GameContext.GameState.getSeasons().get(s).getStages().get(l) instanceof Division
                        && ((Division) GameContext.GameState.getSeasons().get(s).getStages().get(l)).getCategoryId() == 318)
                        || (stageType == 2
                        && GameContext.GameState.getSeasons().get(s).getStages().get(l) instanceof Division
                        && ((Division) GameContext.GameState.getSeasons().get(s).getStages().get(l)).getCode() >= 1801
                        && ((Division) GameContext.GameState.getSeasons().get(s).getStages().get(l)).getCode() <= 1805)
                        || (stageType == 3 && subType == 1
                        && GameContext.GameState.getSeasons().get(s).getStages().get(l).getType() == 9);

                if (!filtered && !eligible.contains(GameContext.GameState.getSeasons().get(s).getStages().get(l))) {
                    if (GameContext.GameState.getSeasons().get(s).getStages().get(l).acceptsType(stageType)) {
                        eligible.add(GameContext.GameState.getSeasons().get(s).getStages().get(l));
                    }
                }
            }
        }

        if (GameContext.GameState.isNationalCupActive() && stageType == 0) {
            NationalCup copa = GameContext.GameState.getNationalCup(29);
            if (copa != null && copa.getLeagues().size() == 4) {
                Stage leag = (Stage) copa.getLeagues().get(copa.getLeagues().size() - 1);
                if (leag != null && !eligible.contains(leag)) {
                    eligible.add(leag);
                }
            }
            if (copa != null && !eligible.contains(copa)) {
                eligible.add(copa);
            }
        }

        if (stageType == 1 && includeCurrent) {
            if (GameContext.GameState.getCurrentStage() != null && !eligible.contains(GameContext.GameState.getCurrentStage())) {
                eligible.add(GameContext.GameState.getCurrentStage());
            }
        }

        return eligible;
    }

    public void setOpen(boolean value) {
        this.open = value;
    }

    public void setThirdPlaceDecider(boolean value) {
        this.decisaoTerceiroLugar = value;
    }

    public String getDescription(boolean showWinner) {
        return "";
    }

    public void setSeats(ArrayList<Standing> seats) {
        this.seats = seats;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Maps a requested stageType to the stage types it admits: 0 takes 1 and 2, 1 takes 4, 5, 6
     * and 8, 2 takes 3, and 3 takes 7 and 9. Any other request returns false.
     */
    public boolean acceptsType(int stageType) {
        if (stageType == 0) {
            if (this.type == 1) {
                return true;
            }
            if (this.type == 2) {
                return true;
            }
        } else if (stageType == 1) {
            if (this.type == 4) {
                return true;
            }
            if (this.type == 5) {
                return true;
            }
            if (this.type == 6) {
                return true;
            }
            if (this.type == 8) {
                return true;
            }
        } else if (stageType == 2) {
            if (this.type == 3) {
                return true;
            }
        } else if (stageType == 3 && (this.type == 7 || this.type == 9)) {
            return true;
        }
        return false;
    }

    /**
     * The sort comes first because both loops below take the first matching entry, so it is always
     * the one with the highest average.
     */
    public void collectQualifiers(int stageType) {
        this.sortMatches();

        // One rank code per squad slot, eleven in all; a code that appears twice fills two slots
        // with the best two distinct players of that rank.
        int[] positions = new int[]{0, 1, 2, 2, 5, 6, 6, 3, 3, 4, 4};
        // Entries with fewer samples than this minimum are never picked.
        int minMatches = ((Division) this).getMinMatches();
        SquadGroup r = new SquadGroup(GameContext.GameState.getTurn());
        r.setId(GameContext.GameState.getTurn());

        int q;
        for (q = 0; q < positions.length; ++q) {
            for (int m = 0; m < this.matches.size(); ++m) {
                // For each slot the scan stops at the first entry with the right rank that has
                // enough samples and is not already in the group. If none fits, the slot is left
                // out, so the group can hold fewer than eleven players.
                if (this.matches.get(m).getRank() == positions[q]
                        && this.matches.get(m).getCount() >= minMatches
                        && !r.getPlayers().contains(this.matches.get(m).getTeam())) {
                    r.getPlayers().add(this.matches.get(m).getTeam());
                    r.getTeams().add(this.matches.get(m).getTeam().getClub());
                    break;
                }
            }
        }

        // A new group is added on every call, tagged with the current turn.
        this.rankings.add(r);

        // Only the first entry with enough samples, which is the highest average after the sort,
        // is added to qualified.
        for (q = 0; q < this.matches.size(); ++q) {
            if (this.matches.get(q).getCount() >= minMatches) {
                this.qualified.add(this.matches.get(q).getTeam());
                // That player gets the star only when this stage is type 1 and the request is for
                // type 0.
                if (this.type == 1 && stageType == 0) {
                    Player p = this.matches.get(q).getTeam();
                    if (p != null) {
                        p.setStar(true);
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns at most 20 entries of the given rank with enough samples, in the list's current
     * order, which is by average only after sortMatches has run.
     */
    public ArrayList<RunningAverage> selectByType(int posicao) {
        ArrayList<RunningAverage> selecionados = new ArrayList<>();
        int qtos = ((Division) this).getMinMatches();
        int count = 0;

        for (int i = 0; i < this.matches.size(); ++i) {
            if (this.matches.get(i).getRank() == posicao && this.matches.get(i).getCount() >= qtos) {
                if (count < 20) {
                    selecionados.add(this.matches.get(i));
                }
                ++count;
            }

            if (count == 20) {
                return selecionados;
            }
        }

        return selecionados;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return this.order;
    }

    public int getType() {
        return this.type;
    }

    public int getIndex() {
        return this.index;
    }

    public int getIcon() {
        return -1;
    }

    public String getNome() {
        return this.name;
    }

    public boolean isOpen() {
        return this.open;
    }

    public ArrayList<StageLink> getOutgoingLinks() {
        return this.links;
    }

    /**
     * Returns the next team of the first link made on the current turn, or null if no link has
     * that turn.
     */
    public Team getCurrentTeam() {
        for (int i = 0; i < this.getOutgoingLinks().size(); ++i) {
            if (this.getOutgoingLinks().get(i).getTurn() == GameContext.GameState.getTurn()) {
                return this.getOutgoingLinks().get(i).getNextTeam();
            }
        }
        return null;
    }

    public StageLink getCurrentLink() {
        for (int i = 0; i < this.getOutgoingLinks().size(); ++i) {
            if (this.getOutgoingLinks().get(i).getTurn() == GameContext.GameState.getTurn()) {
                return this.getOutgoingLinks().get(i);
            }
        }
        return null;
    }

    /**
     * Looks for a link made exactly one turn before the current one.
     */
    public StageLink getPreviousLink() {
        for (int i = 0; i < this.getOutgoingLinks().size(); ++i) {
            if (this.getOutgoingLinks().get(i).getTurn() == GameContext.GameState.getTurn() - 1) {
                return this.getOutgoingLinks().get(i);
            }
        }
        return null;
    }

    public boolean isThirdPlaceDecider() {
        return this.decisaoTerceiroLugar;
    }

    public ArrayList<Standing> getSeats() {
        return this.seats;
    }

    /**
     * Scores are recomputed and the seats sorted before the first one is read, so this returns the
     * current leader, or null when there are no seats.
     */
    public Standing getFirstSeat() {
        this.refreshSeats();
        return this.seats != null && this.seats.size() > 0 ? this.seats.get(0) : null;
    }

    /**
     * Players are matched by reference. A missing one gets a new seat appended at the end, outside
     * seatOrder until the next refreshSeats.
     */
    public Standing getOrCreateSeat(Player c) {
        for (int i = 0; i < this.seats.size(); ++i) {
            if (this.seats.get(i).getTeam() == c) {
                return this.seats.get(i);
            }
        }

        Standing n = new Standing(this, c);
        this.seats.add(n);
        return n;
    }

    /**
     * Each seat's score is set to the goals of its LeagueRecord for this stage; a seat without a
     * record keeps its old score. The list is then sorted in place with seatOrder.
     */
    public void refreshSeats() {
        if (this.seats != null && this.seats.size() > 0) {
            for (int x = 0; x < this.seats.size(); ++x) {
                LeagueRecord s = this.seats.get(x).getTeam().findStats(this);
                if (s != null) {
                    this.seats.get(x).setScore(s.getGoals());
                }
            }

            Collections.sort(this.seats, seatOrder);
        }
    }

    public void sortMatches() {
        Collections.sort(this.matches, matchOrder);
    }

    public void clearMatches() {
        this.matches.clear();
    }

    public void clearSeats() {
        this.seats.clear();
    }

    /**
     * Like selectByType without the rank filter: the first 20 entries with enough samples, in the
     * list's current order.
     */
    public ArrayList<RunningAverage> getTopMatches() {
        ArrayList<RunningAverage> selecionados = new ArrayList<>();
        int qtos = ((Division) this).getMinMatches();
        int count = 0;

        for (int i = 0; i < this.matches.size(); ++i) {
            if (this.matches.get(i).getCount() >= qtos && count < 20) {
                selecionados.add(this.matches.get(i));
                ++count;
            }

            if (count >= 20) {
                return selecionados;
            }
        }

        return selecionados;
    }

    public ArrayList<SquadGroup> getRankings() {
        return this.rankings;
    }

    public ArrayList<Player> getQualified() {
        return this.qualified;
    }

    /**
     * Removes only the first seat whose player is the same object; nothing happens if none
     * matches.
     */
    public void removeSeat(Player jogador) {
        int pos = -1;

        for (int i = 0; i < this.seats.size(); ++i) {
            if (this.seats.get(i).getTeam() == jogador) {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            this.seats.remove(pos);
        }
    }

    public Standing findSeat(Player jogador) {
        for (int i = 0; i < this.seats.size(); ++i) {
            if (this.seats.get(i).getTeam() == jogador) {
                return this.seats.get(i);
            }
        }
        return null;
    }

    public StateLeague getStateLeague() {
        return null;
    }

    public NationalCup getNationalCup() {
        return null;
    }

    /**
     * Both aliases return the base's null unless a subclass overrides the method they delegate to.
     */
    public NationalCup getGroup() {
        return this.getNationalCup();
    }

    public StateLeague getDraw() {
        return this.getStateLeague();
    }

    /**
     * The base reports the stage type as its code.
     */
    public int getCode() {
        return this.getType();
    }

    public String getSuffix() {
        return "";
    }

    /**
     * True as soon as a link has been made on the current turn, as the StageLink constructor does.
     */
    public boolean isFinished() {
        return this.getCurrentLink() != null;
    }

    public void applyStageRules(Stage nextStage) {
        if (this instanceof CupStage) {
            ;
        } else if (this instanceof LeagueStage) {
            ;
        } else if (this instanceof EliteStage) {
            ;
        } else if (this instanceof Swiss) {
            ;
        } else if (this instanceof BracketChampionship) {
            ;
        } else if (this instanceof EuropeanSupercup) {
            ;
        } else if (this instanceof SouthAmericanSupercup) {
            ;
        } else if (this instanceof NationalCup) {
            ;
        } else {
            boolean isStateLeague = this instanceof StateLeague;
        }
    }

    /**
     * Players are matched by reference; a new entry is appended unsorted until the next
     * sortMatches.
     */
    public RunningAverage getOrCreateMatch(Player c) {
        for (int i = 0; i < this.matches.size(); ++i) {
            if (this.matches.get(i).getTeam() == c) {
                return this.matches.get(i);
            }
        }

        RunningAverage n = new RunningAverage(this, c);
        this.matches.add(n);
        return n;
    }

    // Records the player's rating when the position code fits the player's position and side
    public void placeMatch(Player c) {
        // Each clause limits one position value to certain roles: position 0 needs role 1,
        // position 1 on side 0 needs role 9 and on side 1 role 2, position 2 roles 3 to 8,
        // position 3 roles 10 to 17, and position 4 roles 18 and up. Other positions have no
        // limit.
        boolean eligible = (c.getPosicao() != 0 || c.getRole() == 1)
                && (c.getPosicao() != 1 || c.getLado() != 0 || c.getRole() == 9)
                && (c.getPosicao() != 1 || c.getLado() != 1 || c.getRole() == 2)
                && (c.getPosicao() != 2 || c.getRole() >= 3 && c.getRole() <= 8)
                && (c.getPosicao() != 3 || c.getRole() >= 10 && c.getRole() <= 17)
                && (c.getPosicao() != 4 || c.getRole() >= 18);

        // Two more role and side pairs are accepted for position 1 even when the clauses above
        // reject them.
        eligible = c.getPosicao() == 1 && c.getLado() == 0 && c.getRole() == 17 || eligible;
        eligible = c.getPosicao() == 1 && c.getLado() == 1 && c.getRole() == 10 || eligible;
        // Maps each role to a rank code; the role is used as the index, so it must lie between 0
        // and 25.
        int[] positions = new int[]{-1, 0, 5, 2, 2, 2, 2, 2, 2, 1, 3, 6, 6, 6, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        if (eligible) {
            RunningAverage aux = this.getOrCreateMatch(c);
            aux.addSample(c.getRating());
            // A mapped code of 3 becomes rank 6 at fit level 0 and stays 3 at fit level 1. Codes 5
            // and 1 become 3 when the position is 3, and every other case keeps the mapped code.
            // For example, role 14 maps to 3, so at fit level 0 the entry gets rank 6; role 20 at
            // position 4 maps to 4 and keeps it.
            if (positions[c.getRole()] == 3 && c.getFitLevel() == 0) {
                aux.setRank(6);
            } else if (positions[c.getRole()] != 3 || c.getFitLevel() != 1) {
                if (positions[c.getRole()] != 5 || c.getPosicao() != 3) {
                    if (positions[c.getRole()] == 1 && c.getPosicao() == 3) {
                        aux.setRank(3);
                    } else {
                        aux.setRank(positions[c.getRole()]);
                    }
                } else {
                    aux.setRank(3);
                }
            } else {
                aux.setRank(3);
            }
        }

    }

    public void setNome(String nome) {
        this.name = nome;
    }

    public void setTypeAndOrder(int type, int order) {
        this.type = type;
        this.order = order;
    }

    static {
        // Higher count first; on equal counts the lower score comes first. For example, counts 10
        // and 8 put the 10 first, while equal counts with scores 3 and 5 put the 3 first.
        seatOrder = new Comparator() {
            public int compareSeats(Standing objA, Standing objB) {
                int pontosA = objA.getCount();
                int pontosB = objB.getCount();
                int saldoA = objA.getScore();
                int saldoB = objB.getScore();
                if (pontosA != pontosB) {
                    return pontosB - pontosA;
                } else {
                    return saldoA != saldoB ? saldoA - saldoB : 0;
                }
            }

            @Override
            public int compare(Object first, Object second) {
                return this.compareSeats((Standing) first, (Standing) second);
            }
        };
        // Higher average first; on equal averages the entry with more samples comes first, and
        // equal both ways compare as 0.
        matchOrder = new Comparator() {
            public int compareMatches(RunningAverage o1, RunningAverage o2) {
                double mediaA = o1.getAverage();
                double mediaB = o2.getAverage();
                double jogosA = o1.getCount();
                double jogosB = o2.getCount();
                if (mediaA != mediaB) {
                    return Double.compare(mediaB, mediaA);
                } else {
                    return jogosA != jogosB ? Double.compare(jogosB, jogosA) : 0;
                }
            }

            @Override
            public int compare(Object first, Object second) {
                return this.compareMatches((RunningAverage) first, (RunningAverage) second);
            }
        };
    }
}
