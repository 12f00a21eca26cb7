/*
 * Models one footballer: identity, age, strength, energy, contract and injury dates, and the stats
 * kept per competition (LeagueRecord) and per team and turn (PlayerStanding). The game loop drives
 * each player through the shared GameContext.GameState. updateStrength grows or declines strength,
 * rateMatch scores a match, applyTraining, acceptBid, rejectBid and injure feed the counters,
 * transferTo and leaveClub move the player between squads, and ageAndMaybeRetire runs the yearly
 * aging. Dates are epoch milliseconds taken from the current season's calendar. The club reference
 * is transient, so clubId is what persists, and getClub reloads the club from it.
 */
package app.league;

import android.content.Context;

import app.dialogs.Division;
import app.editor.EditablePlayer;
import app.state.GameContext;

import com.pelbenor.app.ActivityMainTeam;
import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

import components.TeamEntry;
import components.ContractOffer;
import components.MatchEvent;
import components.MatchStats;
import components.PlayerData;
import components.PositionMark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Player
implements Serializable {
    private static final long serialVersionUID = 1L;
    private int age;
    private int cr1;
    private int cr2;
    private String name;
    private int pais;
    private int posicao;
    private int forca;
    private int value;
    private int lastValue;
    private int side = 0;
    private int status = 0;
    private int weeksAtClub = 0;
    private int slot = -1;
    private int index = -1;
    private Boolean star = false;
    private Boolean topWorld = false;
    /**
     * Null after deserialization; getClub restores it from clubId, so code reads the club through
     * getClub rather than this field.
     */
    private transient Team club = null;
    /**
     * Slot of the club, or -1 for no club; setClub keeps it in step with club, and getClub treats
     * -1 as "no club" even when club is set.
     */
    private int clubId = -1;
    private int spare = -1;
    /**
     * While true, applyTraining, acceptBid and rejectBid return false and record nothing. Being
     * transient, it is false again after a reload.
     */
    private transient boolean locked = false;
    /**
     * Epoch millis when the injury ends; 0 means never injured, and isInjured also requires the
     * end to lie after the current date.
     */
    private long injuryEnd = 0;
    /**
     * Epoch millis when the contract runs out. It is set only through addContractDays, counting
     * from the season date.
     */
    private long contractEnd = 0;
    /**
     * Kept within 0..100 by increaseEnergy, and decreaseEnergy turns any negative result into 1.
     * getEffectiveStrength scales strength by energy / 100.
     */
    private int energy = 100;
    private Boolean rested = false;
    /**
     * Fractional accumulator shared by growStrength and declineStrength. Each call adds a small
     * step, and crossing 1.0 moves forca by one point and takes 1.0 back off.
     */
    private double trainingProgress = 0;
    private double rating = 0;
    private Boolean transferListed = false;
    private Boolean extended = false;
    private Boolean released = false;
    /**
     * -1 until rateMatch first fills it from the default role of posicao; isBadRole counts any
     * value of 0 or below as a bad role.
     */
    private int role = -1;
    private int salario;
    /**
     * One LeagueRecord per Stage, matched by identity; getOrCreateStats appends a record on first
     * lookup.
     */
    private ArrayList<LeagueRecord> stats = new ArrayList<>();
    /**
     * One PlayerStanding per team slot and turn, found by findRecord and created by updateRecord.
     */
    private ArrayList<PlayerStanding> records = new ArrayList<>();
    private ArrayList<PositionMark> ratings = new ArrayList<>();
    private int morale = 0;
    private Boolean suspended = false;
    private Boolean wantsTransfer = false;
    private Boolean ready = false;
    /** In the starting eleven of the current match. */
    private boolean titular = false;
    private int goals = 0;
    private int assists = 0;
    /**
     * updateValue switches to the hash-based value only when this is positive and equals the
     * current turn.
     */
    private int pairedTeam = 0;
    /**
     * The transient counters below come back as 0 or null after deserialization, not as their
     * initializers; getSkills recreates skills when it is null.
     */
    private transient int appearances = 0;
    private int acceptedBids = 0;
    private int rejectedBids = 0;
    private transient int trainingDays = 0;
    private transient MatchStats skills = null;
    private transient int waitingDays = 0;
    private transient int ranking = 0;
    /**
     * setHash raises it to 10 for star players when it is above 8, and updateValue multiplies the
     * paired-turn value by it.
     */
    private int hash;
    /**
     * Derived from posicao, cr1 and cr2 by updateFitLevel. rateMatch adds to or takes from
     * attacking players' scores when it is 0.
     */
    private int fitLevel;

    public Player() {
    }

    /**
     * Registers the new player in the global player list. The name can be null when the word list
     * is empty.
     */
    public Player(int nationality) {
        this.pais = nationality;
        this.name = Player.randomName(nationality);
        GameContext.GameState.getPlayers().add(this);
    }

    /**
     * Fields of PlayerData feed setters whose names differ: injuryDays == 1 sets topWorld, fitness
     * feeds hash, age feeds status, skill feeds cr1, stamina feeds cr2 and price feeds age.
     * topWorld is set before setStar so a top player comes out a star, and star is set before
     * setHash so the cap on hash applies. updateFitLevel runs last because it reads posicao, cr1
     * and cr2. setClub links the club but does not add the player to the squad list.
     */
    public Player(PlayerData data, Team team) {
        this.setNome(data.name);
        this.setClub(team);
        this.setPais(data.pais);
        this.setPosicao(data.posicao);
        this.setLado(data.form);
        if (data.injuryDays == 1) {
            this.topWorld = true;
        }
        this.setStar(data.estrela == 1 ? true : false);
        this.setHash(data.fitness);
        this.setStatus(data.age);
        this.setCr1(data.skill);
        this.setCr2(data.stamina);
        this.setIdade(data.price);
        this.updateFitLevel();
    }

    /**
     * Same order as the PlayerData constructor, and for the same reasons: topWorld before setStar,
     * star before setHash, updateFitLevel after posicao, cr1 and cr2.
     */
    public Player(EditablePlayer editablePlayer, boolean custom, Team team) {
        this.setNome(editablePlayer.getNome());
        this.setClub(team);
        this.setPais(editablePlayer.getPais());
        this.setPosicao(editablePlayer.getPosicao());
        this.setLado(editablePlayer.getLado());
        this.topWorld = editablePlayer.isTopMundial();
        this.setStar(editablePlayer.isEstrela());
        this.setHash(editablePlayer.getHash());
        this.setStatus(editablePlayer.getStatus());
        this.setCr1(editablePlayer.getCr1());
        this.setCr2(editablePlayer.getCr2());
        this.setIdade(editablePlayer.getIdade());
        this.updateFitLevel();
    }

    /**
     * group picks one row of the table (0..4), and any other group throws
     * ArrayIndexOutOfBoundsException. One pair is then drawn uniformly: group 1 has four pairs, so
     * each comes out with probability 1/4. The result is a new two-element array.
     */
    public static int[] pickRandomPair(int group) {
        int[][] pairs = new int[][][]{{{0, 3}, {0, 1}, {2, 0}, {1, 2}, {3, 1}}, {{6, 10}, {6, 13}, {10, 11}, {10, 13}}, {{7, 10}, {7, 12}, {7, 5}, {10, 13}}, {{4, 11}, {4, 9}, {9, 11}, {11, 9}, {4, 8}, {4, 13}, {7, 10}, {7, 11}, {7, 5}, {7, 13}, {10, 13}, {10, 11}}, {{9, 5}, {13, 9}, {8, 9}, {9, 13}, {9, 8}, {5, 13}}}[group];
        int pick = new Random().nextInt(pairs.length);
        return new int[]{pairs[pick][0], pairs[pick][1]};
    }

    // Picks a name from the slice of the name pool that belongs to the country.
    public static String randomName(int country) {
        if (GameContext.GameState.getWordList().size() == 0) {
            return null;
        }
        // Country.valueOf throws IllegalArgumentException when no constant is named "P" plus the
        // code.
        int leagueType = Country.valueOf("P" + Integer.toString(country)).getRegion();
        // Branches that set only start or only range keep the other value from these defaults. For
        // region 2 with a listed country, range stays 2554; for region 3 and country 43, start
        // stays 28970.
        int start = 28970;
        int range = 2554;
        String result = new String();
        if (leagueType == 0) {
            // The first matching branch wins, so a code that appears in two lists, such as 15 or
            // 54, gets the slice of the earlier branch.
            if (country == 97 || country == 62 || country == 100 || country == 101 || country == 145) {
                start = 8710;
                range = 1980;
            } else if (country == 3 || country == 15) {
                start = 10870;
                range = 1155;
            } else if (country == 104) {
                start = 12025;
                range = 1700;
            } else if (country == 72) {
                start = 13726;
                range = 901;
            } else if (country == 85) {
                start = 14627;
                range = 1830;
            } else if (country == 154) {
                start = 16458;
                range = 3528;
            } else if (country == 142 || country == 70 || country == 15 || country == 179 || country == 54) {
                start = 19986;
                range = 1340;
            } else if (country == 162 || country == 193 || country == 12 || country == 25 || country == 54) {
                start = 21327;
                range = 1429;
            } else if (country == 159 || country == 152 || country == 88 || country == 160 || country == 63 || country == 64) {
                start = 22756;
                range = 1257;
            } else if (country == 52 || country == 27) {
                start = 24013;
                range = 1774;
            } else if (country == 78 || country == 44) {
                start = 25787;
                range = 784;
            } else if (country == 21) {
                start = 13726;
                range = 2732;
            } else if (country == 65) {
                start = 5939;
                range = 2771;
            } else {
                start = 19986;
                range = 5801;
            }
        } else if (leagueType == 1) {
            if (country == 29) {
                start = 1;
                range = 5938;
            } else {
                start = 5939;
                range = 2771;
            }
        } else if (leagueType == 2) {
            if (country == 57 || country == 10 || country == 129 || country == 116 || country == 178 || country == 190) {
                start = 31211;
            } else {
                start = 26571;
                range = 2398;
            }
        } else if (leagueType == 3) {
            if (country == 48 || country == 49) {
                start = 29578;
                range = 560;
            } else if (country == 107) {
                start = 30138;
                range = 1072;
            } else if (country == 43) {
                range = 607;
            } else if (country == 14) {
                start = 8710;
                range = 1980;
            } else if (country == 9 || country == 18 || country == 59 || country == 89 || country == 99 || country == 98 || country == 108 || country == 111 || country == 115 || country == 117 || country == 144 || country == 146 || country == 103 || country == 39 || country == 190) {
                start = 31211;
            } else {
                range = 4795;
            }
        } else if (leagueType == 4) {
            if (country == 68 || country == 38 || country == 106) {
                start = 8710;
                range = 1980;
            } else {
                start = 5939;
                range = 2771;
            }
        } else if (leagueType == 5) {
            start = 8710;
            range = 1980;
        } else {
            range = 20000;
            start = 1;
        }
        // The offset lies in 0..range-1. With start 8710 and range 1980, the index falls in
        // 8710..10689. An index at or past the end of the list leaves the result as an empty
        // string.
        int offset = new Random().nextInt(range);
        if (start + offset < GameContext.GameState.getWordList().size()) {
            result = GameContext.GameState.getWordList().get(start + offset);
        }
        return result;
    }

    /**
     * Looks up the standing for this team in the current turn and creates one if there is none;
     * when records is null, the new standing is updated but not kept. Event codes map to counters:
     * 0 wins, 1 rank, 2 losses, 3 losses-and-draws, 4 draws, 5 goals. Any other code only creates
     * the record.
     */
    private void updateRecord(int eventType, Team team) {
        PlayerStanding standing = this.findRecord(team);
        if (standing == null) {
            standing = new PlayerStanding(this, team);
            if (this.records != null) {
                this.records.add(standing);
            }
        }
        if (eventType == 2) {
            standing.incrementLosses();
        } else if (eventType == 4) {
            standing.incrementDraws();
        } else if (eventType == 3) {
            standing.incrementLossesAndDraws();
        } else if (eventType == 1) {
            standing.incrementRank();
        } else if (eventType == 5) {
            standing.incrementGoals();
        } else if (eventType == 0) {
            standing.incrementWins();
        }
    }

    /**
     * Adds a growth step to trainingProgress and converts it into strength up to a cap set by the
     * club. Clubs without division limits have nivel replaced by a reputation tier and get a 0.06
     * bonus. Example: nivel 20, age 25 gives 0.1, rested adds 0.04, forca 60 takes 0.04, and a
     * club with country code 2 takes 0.04 more since 0.1 > 0.08. That is 0.06 a call, so roughly
     * 17 calls per point.
     */
    private void growStrength() {
        int limit;
        int nivel;
        double growth = 0.06;
        double bonus = 0.0;
        if (this.getClub() != null) {
            nivel = this.getClub().getNivel();
            if (!this.getClub().isUsaLimiteDivisao()) {
                if (this.getClub().getReputacao() >= 4) {
                    nivel = 20;
                    bonus = 0.06;
                } else if (this.getClub().getReputacao() == 3) {
                    nivel = 18;
                    bonus = 0.06;
                } else {
                    nivel = 12;
                    bonus = 0.06;
                }
            }
        } else {
            nivel = 15;
        }
        // Age bands by nivel. 19 and up: 0.16 under 20, 0.12 to 22, 0.1 to 28, then 0.08. 11 to
        // 14: 0.1, 0.08, the 0.06 default, then 0.04. Below 11: 0.08 under 18, 0.06 to 20, 0.04 to
        // 28, then 0.02. 15 to 18 fall to the else branch.
        if (nivel >= 19) {
            if (this.age < 20) {
                growth = 0.16;
            } else {
                if (this.age >= 23) {
                    growth = this.age < 29 ? 0.1 : 0.08;
                } else {
                    growth = 0.12;
                }
            }
        } else if (nivel < 15) {
            if (nivel >= 11) {
                if (this.age < 18) {
                    growth = 0.1;
                } else if (this.age < 21) {
                    growth = 0.08;
                } else if (this.age >= 29) {
                    growth = 0.04;
                }
            } else if (this.age < 18) {
                growth = 0.08;
            } else {
                if (this.age >= 21) {
                    growth = this.age >= 29 ? 0.02 : 0.04;
                }
            }
        } else {
            if (this.age >= 18) {
                if (this.age < 21) {
                    growth = 0.1;
                } else if (this.age < 29) {
                    growth = 0.08;
                }
            } else {
                growth = 0.12;
            }
        }
        if (this.rested.booleanValue()) {
            growth += 0.04;
        }
        if (this.forca >= 30 && this.forca <= 40) {
            growth -= 0.02;
        } else if (this.forca >= 41 && this.forca <= 50) {
            growth -= 0.03;
        } else if (this.forca >= 51 && this.forca <= 70) {
            growth -= 0.04;
        } else if (this.forca >= 71 && this.forca <= 100) {
            growth -= 0.05;
        }
        double step = (this.getClub().getCountryCode() == 2 || this.getClub().getCountryCode() == 3 || this.getClub().getCountryCode() == 5 || this.getClub().getCountryCode() == 4) && growth > 0.08 ? growth - 0.04 : growth;
        // The bonus is added before the check, so only a step still negative after the bonus
        // becomes 0.01. Example: nivel below 11, age 30 and forca 80 give 0.02 - 0.05 = -0.03,
        // which becomes 0.01.
        if ((step += bonus) < 0.0) {
            step = 0.01;
        }
        this.trainingProgress += step;
        // Caps by division: 0→30, 1→100, 2→60, 3→40, 4→30, anything else 20. Without division
        // limits the cap comes from reputation: 4 or 5→100, 3→70, 2→40, 1→30, else 20.
        if (this.getClub().isUsaLimiteDivisao()) {
            int divisao = this.getClub().getDivisao();
            limit = divisao == 0 ? 30 : (divisao == 1 ? 100 : (divisao == 2 ? 60 : (divisao == 3 ? 40 : (divisao == 4 ? 30 : 20))));
        } else if (this.getClub().getReputacao() != 5 && this.getClub().getReputacao() != 4) {
            limit = this.getClub().getReputacao() == 3 ? 70 : (this.getClub().getReputacao() == 2 ? 40 : (this.getClub().getReputacao() == 1 ? 30 : 20));
        } else {
            limit = 100;
        }
        // At the cap, progress is pinned to 1.0 instead of growing without bound, so the next step
        // will cross 1.0 again as soon as the cap is raised.
        if (this.trainingProgress > 1.0 && this.forca < 100) {
            if (this.forca < limit) {
                ++this.forca;
                this.trainingProgress -= 1.0;
            } else {
                this.trainingProgress = 1.0;
            }
        }
        if (this.forca > 100) {
            this.forca = 100;
        }
    }

    /**
     * Strength loss per call grows with age above 31. Example: age 34 gives 3, nivel 20 or more
     * takes 2 leaving 1, forca 75 multiplies by 1.5, so 0.03 goes into trainingProgress each call.
     * A point is lost once progress passes 1.0 and forca is above the floor. At age 32 with nivel
     * 20 or more, decline is -1 and nothing happens.
     */
    private void declineStrength() {
        double step;
        int floor;
        int divisao = this.getClub().getDivisao();
        int nivel = this.getClub().getNivel();
        double decline = this.age - 31;
        // Clubs without division limits are mapped onto division 1, 2 or 3 by reputation, which
        // picks the floor of 35, 25 or 10; any other division uses floor 1.
        if (!this.getClub().isUsaLimiteDivisao()) {
            if (this.getClub().getReputacao() >= 4) {
                divisao = 1;
            } else {
                divisao = this.getClub().getReputacao() >= 3 ? 2 : 3;
            }
        }
        if (nivel >= 20) {
            decline -= 2.0;
        }
        // forca of 0 or above 100 matches no band, so decline becomes 0 and the player does not
        // weaken.
        if (this.forca >= 1 && this.forca <= 50) {
            decline *= 0.8;
        } else if (this.forca >= 51 && this.forca <= 70) {
            decline *= 1.2;
        } else if (this.forca >= 71 && this.forca <= 100) {
            decline *= 1.5;
        } else {
            decline = 0.0;
        }
        if (decline > 0.0) {
            step = decline / 50.0;
            floor = divisao == 1 ? 35 : (divisao == 2 ? 25 : (divisao == 3 ? 10 : 1));
            this.trainingProgress += step;
            if (this.trainingProgress > 1.0 && this.forca > floor) {
                --this.forca;
                this.trainingProgress -= 1.0;
            }
        }
        if (this.forca < 1) {
            this.forca = 1;
        }
    }

    /**
     * The reference date is the current season's date. If seasonIndex has run past the season
     * list, today is 0 and only a contract end of 0 or less counts as expired.
     */
    public boolean isContractExpired() {
        long today = 0;
        if (GameContext.GameState.getSeasonIndex() < GameContext.GameState.getSeasons().size()) {
            today = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime();
        }
        if (this.contractEnd <= today) {
            return true;
        }
        return false;
    }

    /**
     * Adds 180 days from today only when the contract has already run out; a running contract is
     * left alone.
     */
    public void renewContract() {
        long today = 0;
        if (GameContext.GameState.getSeasonIndex() < GameContext.GameState.getSeasons().size()) {
            today = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime();
        }
        if (this.contractEnd <= today) {
            this.addContractDays(180, true);
        }
    }

    public void setForca(int forca) {
        this.forca = forca;
    }

    public void setSalario(int salario) {
        this.salario = salario;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setLastValue(int lastValue) {
        this.lastValue = lastValue;
    }

    public void setWeeksAtClub(int weeksAtClub) {
        this.weeksAtClub = weeksAtClub;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    /**
     * Going below zero leaves 1, not 0. Example: energy 3 minus 5 gives -2, which is stored as 1;
     * an exact 0 stays 0.
     */
    public void decreaseEnergy(int amount) {
        this.energy -= amount;
        if (this.energy < 0) {
            this.energy = 1;
        }
    }

    public void increaseEnergy(int amount) {
        this.energy += amount;
        if (this.energy > 100) {
            this.energy = 100;
        }
    }

    public void setMorale(int morale) {
        this.morale = morale;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    /**
     * Whole days, rounded down: 1.5 days gives 1. A target at or before the start gives 0, never a
     * negative count.
     */
    public int daysBetween(long from, long to) {
        if (to > from) {
            return (int)((to - from) / 86400000L);
        }
        return 0;
    }

    public int daysBetweenDates(Date from, Date to) {
        return 0;
    }

    public void setTrainingProgress(double trainingProgress) {
        this.trainingProgress = trainingProgress;
    }

    /**
     * With fromToday false and a contract still running, the days are added to its end; otherwise
     * they count from the season date. Example: 20 days left plus 180 gives an end 200 days away.
     * days is a long, so the millisecond product is computed in long. A seasonIndex outside the
     * list throws.
     */
    public void addContractDays(long days, boolean fromToday) {
        Season season = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex());
        long today = season.getDate().getTime().getTime();
        long start = !fromToday && this.contractEnd > today ? this.contractEnd : today;
        this.contractEnd = start + days * 24 * 60 * 60 * 1000;
    }

    /**
     * Moves the player into team's squad. Callers use three modes: a paid transfer (signing and
     * release both false), signFor (signing true), which gives a 319-day contract and moves no
     * money, and transferOut (release true). The previous club is captured before setClub changes
     * it, and both it and team are dereferenced, so the player must have a club and team must be
     * non-null. Squad-list refresh is flagged whenever an active club is involved.
     */
    public void transferTo(Team team, int fee, boolean compensate, boolean signing, boolean release) {
        Team previous = this.getClub();
        if (previous != null && previous.isAtivo()) {
            ActivityMainTeam.needsListRefresh = true;
        }
        if (team != null && team.isAtivo()) {
            ActivityMainTeam.needsListRefresh = true;
        }
        this.setClub(team);
        this.weeksAtClub = 0;
        this.suspended = false;
        this.ready = false;
        if (signing && !release) {
            this.wantsTransfer = true;
        }
        if (release) {
            this.wantsTransfer = false;
        }
        Calendar calendar = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate();
        if (!signing && !release) {
            int compensation;
            if (compensate && this.contractEnd > 0 && calendar != null) {
                int daysLeft = 0;
                double rate = 0.0;
                try {
                    daysLeft = this.getDaysLeft();
                }
                catch (Exception exception) {
                    daysLeft = 0;
                }
                rate = daysLeft > 0 ? (daysLeft <= 30 ? 0.12 : (daysLeft <= 60 ? 0.2 : (daysLeft <= 90 ? 0.22 : (daysLeft <= 180 ? 0.25 : 0.3)))) : 0.0;
                compensation = (int)Math.round((double)fee * rate);
            } else {
                compensation = 0;
            }
            if (compensation > 0) {
                previous.getFinances();
            }
            // Only active clubs move money. The seller receives the fee under code 1 and pays
            // compensation under code 8, and the buyer pays the fee under code 1.
            if (previous.isAtivo()) {
                previous.addMoney(fee, 1);
                if (compensation > 0) {
                    previous.payMoney(compensation, 8);
                }
            }
            if (team.isAtivo()) {
                team.payMoney(fee, 1);
            }
        }
        long days = !signing ? 180L : 319L;
        try {
            // Failures while setting the contract are swallowed, so the move still finishes with
            // the old contract end.
            this.addContractDays(days, true);
        }
        catch (Exception exception) {
        }
        this.saveValue();
        // Once the player leaves, the old club picks a new set-piece taker or captain if he held
        // that job.
        if (previous.getCobradorFalta() == this) {
            previous.chooseSetPieceTakerFromSquad();
        }
        if (previous.getMelhorJogador() == this) {
            previous.chooseCaptainSimple();
        }
        if (previous.isAtivo() && team.isAtivo()) {
            this.setExtended(true);
        }
        // Removing twice clears one duplicate entry; a player listed three or more times would
        // stay in the old squad.
        previous.getJogadores().remove(this);
        if (previous.getJogadores().contains(this)) {
            previous.getJogadores().remove(this);
        }
        team.getJogadores().add(this);
        if (team.isAtivo() && previous.isAtivo()) {
            previous.setAtualizado(false);
        }
    }

    /**
     * Rates the match on 0..10 from a base set by result and strength, adjusted by role, zone
     * ratings, MatchStats counters and goals conceded, then lowered for short playing time. The
     * last event naming the player sets minutesPlayed, and 90 stays when none does. Base scores: a
     * draw gives 5.5, 5.8, 6.2 or 6.8 by forca bands up to 30, 60, 90 and above; a win gives 6.0
     * up to forca 60, then 6.7 or 7.2; a loss gives 5.0, 5.2, 5.5, or 6.0 above 90.
     */
    public void rateMatch(Match match, int side, int opponentSide) {
        int result;
        int conceded;
        int minutesPlayed = 90;
        // Every event is cast to MatchEvent2, so an event of another type would throw
        // ClassCastException. A player taken off keeps the minute he left. A player brought on
        // counts the rest from 50. Second-half minutes are offset by 48. Example: coming on at
        // minute 30 of the second half gives 50 − 30 = 20 minutes.
        for (int i = 0; i < match.getEvents().size(); ++i) {
            if (match.getEvents().get(i).getPlayer() == this) {
                if (match.getEvents().get(i).getHalf() == 1) {
                    minutesPlayed = match.getEvents().get(i).getMinute();
                } else {
                    minutesPlayed = match.getEvents().get(i).getMinute() + 48;
                }
            }
            if (match.getEvents().get(i).getSecondPlayer() != this) continue;
            if (match.getEvents().get(i).getHalf() == 1) {
                minutesPlayed = 50 - match.getEvents().get(i).getMinute() + 48;
                continue;
            }
            minutesPlayed = 50 - match.getEvents().get(i).getMinute();
        }
        // result 0 is a draw, 1 a win and 2 a loss for the given side; conceded is the other
        // side's goal count.
        result = 0;
        if (side == 0) {
            if (match.getHomeGoals() > match.getAwayGoals()) {
                result = 1;
            } else if (match.getHomeGoals() < match.getAwayGoals()) {
                result = 2;
            }
            conceded = match.getAwayGoals();
        } else {
            if (match.getAwayGoals() > match.getHomeGoals()) {
                result = 1;
            } else if (match.getAwayGoals() < match.getHomeGoals()) {
                result = 2;
            }
            conceded = match.getHomeGoals();
        }
        // defaultRoles is indexed by posicao (0..4), and the chosen role is stored so later calls
        // and isBadRole see it.
        int currentRole = this.role;
        int[] defaultRoles = new int[]{1, 2, 7, 15, 23};
        if (currentRole < 1) {
            this.role = currentRole = defaultRoles[this.posicao];
        }
        double score = 5.5;
        if (result == 0) {
            if (this.forca > 30) {
                score = this.forca <= 60 ? 5.8 : (this.forca <= 90 ? 6.2 : 6.8);
            }
        } else if (result == 1) {
            if (this.forca > 30 && this.forca > 60) {
                score = this.forca <= 90 ? 6.7 : 7.2;
            } else {
                score = 6.0;
            }
        } else if (result == 2) {
            if (this.forca <= 30) {
                score = 5.0;
            } else if (this.forca <= 60) {
                score = 5.2;
            } else if (this.forca > 90) {
                score = 6.0;
            }
        }
        // A bad role costs 1.5, and role 1 costs another 1.5, so a keeper in a bad role loses 3.0.
        if (this.isBadRole()) {
            score -= 1.5;
            if (this.getRole() == 1) {
                score -= 1.5;
            }
        }
        Random random = new Random();
        // Attacking roles 10..17 compare attack ratings. A win adds 0.3 with chance 1/3, otherwise
        // 0.8; fitLevel 0 adds 0.3 and cr1 of 11 or 4 adds 0.5. A loss subtracts the same random
        // amount and 0.5 more for fitLevel 0.
        if (currentRole >= 10 && currentRole <= 17) {
            int ownAttack = match.getAttackRatings()[side];
            int otherAttack = match.getAttackRatings()[opponentSide];
            if (ownAttack > otherAttack) {
                score = random.nextInt(3) == 1 ? (score += 0.3) : (score += 0.8);
                if (this.fitLevel == 0) {
                    score += 0.3;
                }
                if (this.getCr1() == 11 || this.getCr1() == 4) {
                    score += 0.5;
                }
            } else if (ownAttack < otherAttack) {
                score = random.nextInt(3) == 1 ? (score -= 0.3) : (score -= 0.8);
                if (this.fitLevel == 0) {
                    score -= 0.5;
                }
            }
        }
        // Per-unit weights for MatchStats counters: seasonMatches +0.9, goalsFor -1.5,
        // goalsAgainst -1.2, yellowCards -0.2, redCards -0.8, substitutions +0.4, and below, wins
        // +0.3.
        if (this.getSkills().getSeasonMatches() > 0) {
            score += (double)this.getSkills().getSeasonMatches() * 0.9;
        }
        if (this.getSkills().getGoalsFor() > 0) {
            score -= (double)this.getSkills().getGoalsFor() * 1.5;
        }
        if (this.getSkills().getGoalsAgainst() > 0) {
            score -= (double)this.getSkills().getGoalsAgainst() * 1.2;
        }
        if (this.getSkills().getYellowCards() > 0) {
            score -= (double)this.getSkills().getYellowCards() * 0.2;
        }
        if (this.getSkills().getRedCards() > 0) {
            score -= (double)this.getSkills().getRedCards() * 0.8;
        }
        if (this.getSkills().getSubstitutions() > 0) {
            score += (double)this.getSkills().getSubstitutions() * 0.4;
        }
        // Roles 1..13 gain 0.9 (1/3 chance) or 0.6 when their midfield rating beats the other
        // side's, and lose 0.5 when it trails; roles 2..9 and 11..13 get extra random swings of
        // 0.6.
        if (currentRole >= 1 && currentRole <= 13) {
            int ownMidfield = match.getMidfieldRatings()[side];
            int otherMidfield = match.getMidfieldRatings()[opponentSide];
            if (ownMidfield > otherMidfield) {
                if (random.nextInt(3) == 1) {
                    score += 0.9;
                } else {
                    score += 0.6;
                }
                if (currentRole >= 2 && currentRole <= 9 && random.nextInt(3) == 1) {
                    score += 0.6;
                }
                if (currentRole >= 11 && currentRole <= 13 && random.nextInt(3) == 1) {
                    score += 0.6;
                }
            } else if (ownMidfield < otherMidfield) {
                score -= 0.5;
                if (currentRole >= 3 && currentRole <= 8 && random.nextInt(4) == 1) {
                    score -= 0.6;
                }
                if (currentRole >= 11 && currentRole <= 13 && random.nextInt(4) == 1) {
                    score -= 0.6;
                }
            }
        }
        if (this.getSkills().getWins() > 0) {
            score += (double)this.getSkills().getWins() * 0.3;
        }
        // Keeper adjustment. Example: 3 lapses by the opponent, 12 saves and no goals conceded
        // give -0.8 + 0.6 + 0.2 + 1.0 = +1.0 before the clean-sheet bonus below. With zero lapses,
        // 1.5 comes off.
        if (currentRole == 1) {
            int saves = match.getSaves()[opponentSide];
            int lapses = match.getDefenseLapses()[opponentSide];
            score = score - 0.8 + (double)lapses * 0.2;
            if (this.getSkills().getInjuries() > 0) {
                score += (double)this.getSkills().getInjuries() * 1.2;
            }
            if (saves > 10 && saves <= 20) {
                score += 0.2;
            } else if (saves > 20) {
                score += 0.3;
            }
            if (conceded >= 5) {
                score -= 2.0;
            } else if (conceded >= 4) {
                score -= 1.5;
            } else if (conceded >= 2) {
                score -= 1.0;
            } else if (conceded >= 1) {
                score -= 0.5;
            } else if (conceded == 0) {
                score += 1.0;
            }
            if (lapses == 0) {
                score -= 1.5;
            }
        }
        // A clean sheet adds 0.5, plus 0.5 for roles 2..9 and a 1/3 chance of 0.5 for roles
        // 11..13. Conceding two or more costs 0.1 per goal, so conceding one changes nothing here.
        if (currentRole >= 1 && currentRole <= 13) {
            if (conceded == 0) {
                score += 0.5;
                if (currentRole >= 2 && currentRole <= 9) {
                    score += 0.5;
                }
                if (currentRole >= 11 && currentRole <= 13 && random.nextInt(3) == 1) {
                    score += 0.5;
                }
            } else if (conceded > 1) {
                score -= (double)conceded * 0.1;
            }
            if (currentRole >= 2 && currentRole <= 13 && random.nextInt(3) == 1) {
                score -= 0.4;
            }
        }
        if (this.star.booleanValue()) {
            score += 0.4;
        }
        if (this.topWorld.booleanValue()) {
            score += 0.6;
        }
        // The upper clamp is 10. A negative score becomes 1.0, not 0, before the playing-time
        // penalty.
        if (score > 10.0) {
            score = 10.0;
        }
        if (score < 0.0) {
            score = 1.0;
        }
        // Minutes penalty, then a floor of 2.0. Under 20 minutes, a score left at the floor
        // becomes 0. Example: 10 minutes and 4.0 give 1.5, raised to 2.0, then 0.0. A zero score
        // is stored as a rating but is not placed in type-1 stages.
        if (minutesPlayed < 15) {
            score -= 2.5;
        } else if (minutesPlayed < 45) {
            score -= 1.5;
        }
        if (score < 2.0) {
            score = 2.0;
        }
        if (minutesPlayed < 20 && score <= 2.0) {
            score = 0.0;
        }
        this.rating = score;
        this.ratings.add(new PositionMark(match, this.rating));
        if (score > 0.0 && match.getStage() != null && match.getStage().getType() == 1) {
            match.getStage().placeMatch(this);
            if (match.getStage() instanceof Division) {
                ((Division)match.getStage()).registerPlayer(this);
            }
        }
    }

    /**
     * A top-world player is forced to star whatever is passed, so set topWorld before calling
     * this; setTopWorld does not touch star.
     */
    public void setStar(Boolean star) {
        this.star = star;
        if (this.topWorld.booleanValue()) {
            this.star = true;
        }
    }

    /**
     * eventType selects the card: 2 yellow, 3 yellow-and-red, 4 red. updateRecord gets the same
     * code even when stage is null, so the team standing still changes.
     */
    public boolean applyTraining(int eventType, Stage stage, Team team) {
        if (this.isLocked()) {
            return false;
        }
        if (stage != null) {
            LeagueRecord leagueRecord = this.getOrCreateStats(stage);
            int count = 2;
            if (eventType == 2) {
                leagueRecord.addYellowCard();
            } else if (eventType == 3) {
                leagueRecord.addYellowAndRed();
            } else if (eventType == 4) {
                // A roll from 801 to 950 keeps count at 2, one above 950 makes it 3, and both may
                // notify an active manager. Otherwise a single red card is added.
                int roll = new Random().nextInt(1000);
                if (roll > 800 && roll <= 950) {
                    if (this.getClub() != null && this.getClub().getManager() != null && this.getClub().getManager().isAtivo()) {
                        new MatchEvent(this.getClub().getManager(), 1, new Random().nextInt(6) + 10, this.getNome(), "");
                    }
                } else if (roll > 950) {
                    if (this.getClub().getManager() != null && this.getClub().getManager().isAtivo()) {
                        new MatchEvent(this.getClub().getManager(), 1, 5 + new Random().nextInt(5), this.getNome(), "");
                    }
                    count = 3;
                } else {
                    count = 1;
                }
                // Over the rolls, one red card is added 80.1% of the time, two 15% (801..950) and
                // three 4.9% (951..999).
                for (int i = 0; i < count; ++i) {
                    leagueRecord.addRedCard();
                }
            }
        }
        this.updateRecord(eventType, team);
        return true;
    }

    /**
     * Counts a game in the stage record and its seat, then bumps the rank counter (event 1) and
     * acceptedBids; leaveClub compares acceptedBids with the bid limit.
     */
    public boolean acceptBid(Stage stage, Team team) {
        if (this.isLocked()) {
            return false;
        }
        if (stage != null) {
            this.getOrCreateStats(stage).addGame();
            stage.getOrCreateSeat(this).incrementCount();
        }
        this.updateRecord(1, team);
        ++this.acceptedBids;
        return true;
    }

    /**
     * Stage type 0, or no stage, is not competitive, so suspensions are ignored there. An injury
     * rules the player out first. The contract test applies only to active clubs, unless
     * ignoreContract is set, and is strict: a contract ending right now still counts as valid.
     */
    public boolean isAvailableFor(Match match, boolean ignoreContract) {
        Stage stage = match.getStage();
        boolean available = true;
        boolean competitive = stage != null && stage.getType() != 0 ? true : false;
        if (this.isInjured()) {
            return false;
        }
        if (competitive && this.isSuspendedBy(stage)) {
            available = false;
        }
        if (!ignoreContract && this.getClub() != null && this.getClub().isAtivo() && this.contractEnd < GameContext.GameState.getCurrentDate().getTime().getTime()) {
            return false;
        }
        return available;
    }

    /**
     * Removes the player from the club, clears his records and stats, and decides whether the club
     * gets a replacement and whether he becomes a coach. Returns false only when he has no club.
     */
    public boolean leaveClub(String reason, int position, boolean retiring) {
        Team team = this.getClub();
        if (team == null) {
            return false;
        }
        boolean becomesCoach;
        if (team.isUsaLimiteDivisao()) {
            int divisao = team.getDivisao();
            // The coach chance is 1 in odds, since nextInt(odds) == 1. Division 1 gives 1 in 25, a
            // star 1 in 5, and top-world 1 in 2, which overrides star. Clubs without division
            // limits never produce a coach.
            int odds = divisao == 0 ? 120 : (divisao == 1 ? 25 : (divisao == 2 ? 50 : (divisao == 3 ? 60 : (divisao == 4 ? 100 : 125))));
            if (this.star.booleanValue()) {
                odds = 5;
            }
            if (this.isTopWorld().booleanValue()) {
                odds = 2;
            }
            becomesCoach = new Random().nextInt(odds) == 1;
        } else {
            becomesCoach = false;
        }
        int[] minimumPerPosition = new int[]{2, 3, 3, 6, 4};
        // The count still includes this player, so 1 is taken off. minimumPerPosition is indexed
        // by posicao 0..4.
        int othersInPosition = team.countByPosition(this.posicao) - 1;
        boolean needsReplacement;
        boolean skipReplacement;
        // Inactive clubs replace within his own position: needed below the position minimum or
        // always below 17 players; with 17 or more, skipped once there are 10 or more pendencias.
        if (!team.isAtivo()) {
            position = this.posicao;
            needsReplacement = othersInPosition < minimumPerPosition[this.posicao];
            if (team.getPlayerCount() < 17) {
                needsReplacement = true;
                skipReplacement = false;
            } else {
                skipReplacement = team.getPendencias().size() >= 10;
            }
        } else {
            needsReplacement = false;
            skipReplacement = false;
        }
        if (team.isAtivo() && team.getPendenciaCount() >= 18) {
            needsReplacement = true;
        }
        // The margin is 5 below division 2, otherwise 2, and always 5 below reputation 3.
        // Replacement is then skipped for inactive clubs at 10 - margin pendencias (8 or 5) unless
        // it is needed.
        int margin = team.getDivisao() > 2 ? 5 : 2;
        margin = team.getReputacao() >= 3 ? margin : 5;
        if (team.getPendenciaCount() >= 10 - margin && !needsReplacement && !team.isAtivo()) {
            skipReplacement = true;
        }
        team.getJogadores().remove(this);
        this.getRecords().clear();
        this.getMatchStats().clear();
        // Retirement skips the market refresh and the free-agent list removal.
        if (!retiring) {
            GameContext.GameState.refreshMarket();
        }
        if (this.acceptedBids >= GameContext.GameState.getBidLimit()) {
            new TeamEntry(this.getNome(), this.getAcceptedBids(), this.getRejectedBids());
        }
        // The bid counters are reset only after the TeamEntry has read them.
        this.rejectedBids = 0;
        this.acceptedBids = 0;
        if (this.getWantsTransfer().booleanValue()) {
            this.wantsTransfer = false;
            GameContext.GameState.addToTransferList(this);
        }
        this.setClub(null);
        if (!retiring) {
            GameContext.GameState.getFreeAgentList().remove(this);
        }
        // Active clubs create the replacement via Player2.createPlayer but add it only when needed
        // and under 30 players; inactive clubs spawn one under 30 players.
        if (!skipReplacement) {
            if (team.isAtivo()) {
                Player2 replacement = Player2.createPlayer(team, position, null, 0, reason, Boolean.valueOf(retiring));
                if (needsReplacement && replacement != null && team.getJogadores().size() < 30) {
                    PlayerFactory.addSignedPlayer(retiring, replacement, team);
                }
            } else if (team.getJogadores().size() < 30) {
                PlayerFactory.spawnReplacement(retiring, this, team);
            }
        }
        if (becomesCoach) {
            Coach coach = new Coach(this.name);
            GameContext.GameState.registerCoach(coach);
            coach.assignTo(this.getClub(), this);
        }
        return true;
    }

    public void setAssists(int assists) {
        this.assists = assists;
    }

    /**
     * Depends on star having been set first; a star with hash 9 is stored as 10.
     */
    public void setHash(int hash) {
        this.hash = hash;
        if (this.star.booleanValue() && this.hash > 8) {
            this.hash = 10;
        }
    }

    public void setPairedTeam(int pairedTeam) {
        this.pairedTeam = pairedTeam;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAppearances(int appearances) {
        this.appearances = appearances;
    }

    public void setTrainingDays(int trainingDays) {
        this.trainingDays = trainingDays;
    }

    public void setWaitingDays(int waitingDays) {
        this.waitingDays = waitingDays;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setSpare(int spare) {
        this.spare = spare;
    }

    /**
     * Roles outside 0..25 are never wrong. Otherwise the role's position from SLOT_POSITIONS must
     * equal posicao, except that roles 10 and 17 accept any position.
     */
    public boolean isWrongPosition(int role) {
        if (role >= 0 && role <= 25) {
            if (DateFormatter.SLOT_POSITIONS[role][0] != this.getPosicao()) {
                if (role == 10 || role == 17) {
                    if (this.getPosicao() == 1) {
                        return false;
                    }
                    this.getPosicao();
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRested(Boolean rested) {
        this.rested = rested;
    }

    /**
     * Adds a goal to the stage record, bumps the wins counter (event 0) and rejectedBids.
     */
    public boolean rejectBid(Stage stage, Team team) {
        if (this.isLocked()) {
            return false;
        }
        if (stage != null) {
            this.getOrCreateStats(stage).addGoal();
        }
        this.updateRecord(0, team);
        ++this.rejectedBids;
        return true;
    }

    public void setInjuryEnd(long injuryEnd) {
        this.injuryEnd = injuryEnd;
    }

    public void handleClubEvent(Team team, int code) {
    }

    public void setReady(Boolean ready) {
        this.ready = ready;
    }

    public void setTransferListed(Boolean transferListed) {
        this.transferListed = transferListed;
    }

    /**
     * Same injury and suspension rules as isAvailableFor, but the contract is judged through
     * getDaysLeft, which returns 0 rather than a negative count.
     */
    public boolean isEligibleFor(Match match) {
        Stage stage = match.getStage();
        boolean competitive = stage != null && stage.getType() != 0 ? true : false;
        if (this.isInjured()) {
            return false;
        }
        if (competitive && this.isSuspendedBy(stage)) {
            return false;
        }
        return this.getDaysLeft() >= 0;
    }

    /**
     * Each call adds a day; waitingDays is transient, so the count restarts after a reload. For
     * clubs with country code 0, pais 1, 65 or 97 need 2 calls and 104, 72 or 154 need 3; for
     * other country codes only pais 29 qualifies, after 4. Players aged 35 or more never qualify.
     */
    public void becomeTopWorld() {
        ++this.waitingDays;
        if (!this.isTopWorld() && this.waitingDays >= 2 && this.getClub() != null && this.age < 35 && (this.getClub().getCountryCode() == 0
                ? this.getClub().getPais() == 1 || this.getClub().getPais() == 65 || this.getClub().getPais() == 97
                || (this.getClub().getPais() == 104 || this.getClub().getPais() == 72 || this.getClub().getPais() == 154) && this.waitingDays >= 3
                : this.getClub().getPais() == 29 && this.waitingDays >= 4)) {
            this.setTopWorld(true);
        }
    }

    public void resetSkills() {
        this.skills = new MatchStats();
    }

    public Boolean isStar() {
        return this.star;
    }

    /**
     * Lazily reloads the transient club from clubId by slot; a clubId of -1 returns null even if a
     * club object is still held.
     */
    public Team getClub() {
        if (this.club == null && this.clubId >= 0) {
            this.club = GameSettings.getTeam(this.clubId);
            return this.club;
        }
        if (this.clubId == -1) {
            return null;
        }
        return this.club;
    }

    /**
     * Copies the held club's slot into clubId so the persisted id matches it; without a loaded
     * club, clubId is left as it is.
     */
    public void saveClubId() {
        if (this.club != null) {
            this.clubId = this.club.getSlot();
        }
    }

    public int getForca() {
        return this.forca;
    }

    public int getSalario() {
        return this.salario;
    }

    public int getValue() {
        return this.value;
    }

    public int getLastValue() {
        return this.lastValue;
    }

    public void saveValue() {
        this.lastValue = this.value;
    }

    public int getWeeksAtClub() {
        return this.weeksAtClub;
    }

    public long getInjuryEnd() {
        return this.injuryEnd;
    }

    public void setExtended(Boolean extended) {
        this.extended = extended;
    }

    public int getRole() {
        return this.role;
    }

    /**
     * Example: energy 80 and forca 70 give round(0.8 × 70) = 56.
     */
    public int getEffectiveStrength() {
        return Math.round(this.energy / 100.0f * this.forca);
    }

    /**
     * Under 32 strength grows, from 32 on it declines; rested is cleared afterwards, so its +0.04
     * growth bonus covers a single update.
     */
    public void updateStrength() {
        if (this.getClub() != null) {
            if (this.age < 32) {
                this.growStrength();
            } else {
                this.declineStrength();
            }
            this.rested = false;
        }
    }

    public void incrementAge() {
        ++this.age;
    }

    /**
     * Past 35 the same object is reused as a new player aged 18..27 with a fresh name, records and
     * bid counters; season stats and ratings are cleared on every call.
     */
    public void renewPlayer() {
        ++this.age;
        if (this.age > 35) {
            this.age = new Random().nextInt(10) + 18;
            this.name = Player.randomName(this.pais);
            this.records.clear();
            this.stats.clear();
            this.rejectedBids = 0;
            this.acceptedBids = 0;
        }
        this.stats.clear();
        this.ratings.clear();
    }

    /**
     * Ages the player and may retire him. Only players above 32 at inactive clubs can retire, and
     * a star, a top-world player and a goalkeeper count as 1, 3 and 3 years younger. With roll
     * 1..100, the retirement chance is 1% at effective age 32, 10% at 33–34, 45% at 35, 70% at 36,
     * 85% at 37–38, 95% at 39, 97% at 40, 98% at 41–42, 99% up to 48 and 100% above. Example: a
     * star keeper aged 36 counts as 32, so 1%.
     */
    public void ageAndMaybeRetire() {
        this.incrementAge();
        this.stats.clear();
        this.ratings.clear();
        if (this.getClub() != null) {
            if (this.getClub().isAtivo()) {
                this.ready = false;
            }
            int roll = new Random().nextInt(100) + 1;
            if (this.age > 32 && !this.getClub().isAtivo()) {
                int effectiveAge = this.age;
                if (this.isStar().booleanValue()) {
                    --effectiveAge;
                }
                if (this.isTopWorld().booleanValue()) {
                    effectiveAge -= 3;
                }
                if (this.posicao == 0) {
                    effectiveAge -= 3;
                }
                if (effectiveAge >= 32 && (effectiveAge == 32 ? roll > 99 : (effectiveAge <= 34 ? roll > 90 : (effectiveAge <= 35 ? roll > 55 : (effectiveAge <= 36 ? roll > 30 : (effectiveAge <= 38 ? roll > 15 : (effectiveAge <= 39 ? roll > 5 : (effectiveAge <= 40 ? roll > 3 : (effectiveAge <= 42 ? roll > 2 : (effectiveAge > 48 || roll > 1)))))))))) {
                    this.leaveClub(null, -1, true);
                }
            }
        }
    }

    public int getLeagueType() {
        return Country.valueOf("P" + Integer.toString(this.pais)).getRegion();
    }

    public int getClubLeagueType() {
        if (this.getClub() != null) {
            return this.getClub().getCountryCode();
        }
        return -1;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public int getAppearances() {
        return this.appearances;
    }

    public void addAppearance() {
        ++this.appearances;
    }

    public double getRating() {
        return this.rating;
    }

    public Boolean getWantsTransfer() {
        return this.wantsTransfer;
    }

    public Boolean isTopWorld() {
        return this.topWorld;
    }

    public ArrayList<PlayerStanding> getRecords() {
        return this.records;
    }

    public ArrayList<PositionMark> getRatings() {
        return this.ratings;
    }

    /**
     * Sums every standing across all teams and turns, in the order wins, rank, losses, draws,
     * goals.
     */
    public int[] getTotals() {
        int[] totals = new int[]{0, 0, 0, 0, 0};
        if (this.getRecords() != null) {
            for (int i = this.getRecords().size() - 1; i >= 0; --i) {
                totals[0] = totals[0] + this.getRecords().get(i).getWins();
                totals[1] = totals[1] + this.getRecords().get(i).getRank();
                totals[2] = totals[2] + this.getRecords().get(i).getLosses();
                totals[3] = totals[3] + this.getRecords().get(i).getDraws();
                totals[4] = totals[4] + this.getRecords().get(i).getGoals();
            }
        }
        return totals;
    }

    public int getAcceptedBids() {
        return this.acceptedBids;
    }

    public int getRejectedBids() {
        return this.rejectedBids;
    }

    public int getTrainingDays() {
        return this.trainingDays;
    }

    /**
     * Recreates the transient skills after a reload, so callers never see null.
     */
    public MatchStats getSkills() {
        if (this.skills == null) {
            this.skills = new MatchStats();
        }
        return this.skills;
    }

    public int getWaitingDays() {
        return this.waitingDays;
    }

    public int getSlot() {
        return this.slot;
    }

    public int getSpare() {
        return this.spare;
    }

    public int getEnergy() {
        return this.energy;
    }

    /**
     * Energy cost by age: up to 20 → 1, 25 → 2, 32 → 3, 36 → 4, older → 5.
     */
    public void reduceEnergyByAge() {
        this.decreaseEnergy(this.age <= 20 ? 1 : (this.age <= 25 ? 2 : (this.age <= 32 ? 3 : (this.age <= 36 ? 4 : 5))));
    }

    /**
     * Rested players regain 13, 24, 37 or 42 by age bands up to 20, 25, 32 and 36, and older
     * rested players fall through to 30. For others, the condition reduces to ages 26..44, which
     * regain 35; everyone else regains 30.
     */
    public void restoreEnergy() {
        if (this.rested.booleanValue()) {
            if (this.age <= 20) {
                this.increaseEnergy(13);
                return;
            }
            if (this.age <= 25) {
                this.increaseEnergy(24);
                return;
            }
            if (this.age <= 32) {
                this.increaseEnergy(37);
                return;
            }
            if (this.age <= 36) {
                this.increaseEnergy(42);
                return;
            }
        } else if (this.age >= 20 && this.age >= 26 && (this.age < 33 || this.age < 45)) {
            this.increaseEnergy(35);
            return;
        }
        this.increaseEnergy(30);
    }

    public Boolean getRested() {
        return this.rested;
    }

    public Boolean getReady() {
        return this.ready;
    }

    public double getTrainingProgress() {
        return this.trainingProgress;
    }

    public Boolean getTransferListed() {
        return this.transferListed;
    }

    public Boolean getExtended() {
        return this.extended;
    }

    public Boolean getReleased() {
        return this.released;
    }

    public int getMorale() {
        return this.morale;
    }

    public Boolean getSuspended() {
        return this.suspended;
    }

    public int getGoals() {
        return this.goals;
    }

    public int getAssists() {
        return this.assists;
    }

    public int getFitLevel() {
        return this.fitLevel;
    }

    /**
     * Positions 0 and 2 always get 0. Position 1 gets 1 when cr1 is 13 or 6; it gets 0 when cr1 is
     * 7 or 10; otherwise cr2 of 13 or 6 gives 1, cr2 of 7 or 10 gives 0, and any other cr2 gives 1
     * only if cr1 is 8, 9, 11 or 4. Position 3 gets 1 for cr1 of 11, 9, 8 or 4, 0 for cr1 of 7 or
     * 10, else 1 unless cr2 is 7 or 10. Position 4 gets 0 for cr1 of 7 or 10, 2 for 8, 13 or 6,
     * else 1. Any other position keeps its old value.
     */
    public void updateFitLevel() {
        int primary = this.cr1;
        int secondary = this.cr2;
        if (this.posicao != 0 && this.posicao != 2) {
            if (this.posicao == 1) {
                if (primary == 13 || primary == 6 || primary != 7 && primary != 10
                        && (secondary == 13 || secondary == 6 || secondary != 7 && secondary != 10 && (primary == 8 || primary == 9 || primary == 11 || primary == 4))) {
                    this.fitLevel = 1;
                    return;
                }
            } else if (this.posicao == 3) {
                if (primary == 11 || primary == 9 || primary == 8 || primary == 4
                        || primary != 7 && primary != 10 && (secondary == 11 || secondary == 9 || secondary == 8 || secondary == 4 || secondary != 7 && secondary != 10)) {
                    this.fitLevel = 1;
                    return;
                }
            } else {
                if (this.posicao != 4) {
                    return;
                }
                if (primary != 7 && primary != 10) {
                    this.fitLevel = primary == 8 || primary == 13 || primary == 6 ? 2 : 1;
                    return;
                }
            }
        }
        this.fitLevel = 0;
    }

    public int getHash() {
        return this.hash;
    }

    /**
     * Sets the starting strength from club tier plus random spread, then a contract of 210..239
     * days, then value and salary. forca is set before updateValue and updateSalary because both
     * read it. Example: division 1 gives base 20, nivel 20 maps to 25, and a roll of 1 gives 46; a
     * star adds 9..11 more.
     */
    public void initStrength() {
        if (this.getClub() != null) {
            int divisao = this.getClub().getDivisao();
            int nivel = this.getClub().getNivel();
            int base = 5;
            if (this.getClub().isUsaLimiteDivisao()) {
                switch (divisao) {
                    case 1: {
                        base = 20;
                        break;
                    }
                    case 2: {
                        base = 15;
                        break;
                    }
                    case 3: {
                        base = 5;
                        break;
                    }
                    default: {
                        base = 1;
                    }
                }
            } else {
                // Reputations 1 to 3 keep base 5; unknown reputations get 1.
                switch (this.getClub().getReputacao()) {
                    case 1: 
                    case 2: 
                    case 3: {
                        break;
                    }
                    case 4: {
                        base = 15;
                        break;
                    }
                    case 5: {
                        base = 22;
                        break;
                    }
                    default: {
                        base = 1;
                    }
                }
            }
            // Levels 16..25 are raised on a steeper scale, any level above 25 becomes 0, and 15 or
            // below is used as is.
            if (nivel > 15) {
                switch (nivel) {
                    case 16: {
                        nivel = 17;
                        break;
                    }
                    case 17: {
                        nivel = 18;
                        break;
                    }
                    case 18: {
                        nivel = 19;
                        break;
                    }
                    case 19: {
                        nivel = 21;
                        break;
                    }
                    case 20: {
                        nivel = 25;
                        break;
                    }
                    case 21: {
                        nivel = 26;
                        break;
                    }
                    case 22: {
                        nivel = 27;
                        break;
                    }
                    case 23: {
                        nivel = 28;
                        break;
                    }
                    case 24: {
                        nivel = 29;
                        break;
                    }
                    case 25: {
                        nivel = 30;
                        break;
                    }
                    default: {
                        nivel = 0;
                    }
                }
            }
            int strength = nivel + base + new Random().nextInt(3);
            if (this.status == 1) {
                strength += 8;
                strength += new Random().nextInt(2);
            }
            if (this.star.booleanValue() || this.topWorld.booleanValue()) {
                strength += 9;
                strength += new Random().nextInt(3);
            }
            if (strength > 100) {
                strength = 100;
            }
            this.addContractDays(new Random().nextInt(30) + 210, true);
            this.setForca(strength);
            this.updateValue();
            this.updateSalary();
        }
    }

    /**
     * Salary is set only while the player has a club. Example: priority country, division 1 gives
     * 750, nivel above 20 makes 800, position 3 takes nothing off, halving gives 400, forca 60
     * gives 60 × 2 × 400 = 48000, and monthly pay multiplies by 4 to 192000. Each year past 32
     * takes 300 off. The minimum of 500 applies before the 1.4 top-world multiplier.
     */
    public void updateSalary() {
        int base = 450;
        if (this.getClub() != null) {
            int divisao;
            if (this.getClub().isInPriorityCountry()) {
                base = (divisao = this.getClub().getDivisao()) == 1 ? 750 : (divisao == 2 ? 550 : (divisao == 3 ? 500 : (divisao != 4 && divisao != 5 ? 350 : 450)));
            } else {
                divisao = this.getClub().getDivisao();
                base = divisao == 1 ? 600 : (divisao == 2 ? 500 : (divisao == 3 ? 450 : (divisao != 4 && divisao != 5 ? 350 : 400)));
            }
            if (this.getClub().getNivel() > 20) {
                base += 50;
            }
            if (this.posicao == 0) {
                base -= 70;
            } else if (this.posicao == 1) {
                base -= 30;
            } else if (this.posicao == 2) {
                base -= 40;
            } else if (this.posicao == 4) {
                base -= 50;
            }
            base = (int)Math.round((double)base * 0.5);
            base = this.forca * 2 * base;
            if (this.age >= 32) {
                base -= (this.age - 32) * 300;
            }
            if (this.star.booleanValue() || this.topWorld.booleanValue()) {
                base += this.forca * 250;
            }
            if (base < 500) {
                base = 500;
            }
            if (this.topWorld.booleanValue()) {
                base = (int)Math.round((double)base * 1.4);
            }
            this.salario = GameContext.GameState.isSalarioMensal() ? base * 4 : base;
        }
    }

    /**
     * Value is the square of 2 × forca times an age-adjusted base. Example: forca 50 gives 10000;
     * nivel 18 gives base 500, position 4 raises it to 650, and age 22 adds (32 - 22) × 22 = 220
     * for a factor of 870, so the value is 8,700,000. A factor of 0 or below is replaced by 60.
     * Ages under 16 are raised to 16 in the field itself.
     */
    public void updateValue() {
        int leagueType = Country.valueOf("P" + Integer.toString(this.pais)).getRegion();
        int nivel = 0;
        if (this.getClub() != null) {
            nivel = this.getClub().getNivel();
        }
        int doubled = this.forca * 2;
        int squared = doubled * doubled;
        int base = nivel >= 21 ? 750 : (nivel >= 20 ? 600 : (nivel >= 18 ? 500 : (nivel >= 12 ? 400 : 366)));
        if (this.star.booleanValue()) {
            if (nivel >= 22 && leagueType == 0) {
                base *= 3;
            } else if (nivel >= 21 && leagueType == 0) {
                base *= 2;
            } else {
                base = (int)Math.round((double)base * 1.7);
            }
        }
        if (this.isTopWorld().booleanValue()) {
            base = (int)Math.round((double)base * 1.6);
        }
        if (this.posicao == 4) {
            base = (int)Math.round((double)base * 1.3);
        }
        if (this.status == 1) {
            double current = base;
            base = (int)Math.round(current + 0.2 * current);
        }
        if (this.age < 16) {
            this.age = 16;
        }
        // Age term: under 20 adds 27 per year under 32, 20..25 adds 22, 26..31 adds 15, 32..33
        // adds 10 per year under 34, and from 34 on, 50 comes off per year past 34.
        int factor = base + (this.age < 20 ? (32 - this.age) * 27 : (this.age <= 25 ? (32 - this.age) * 22 : (this.age < 32 ? (32 - this.age) * 15 : (this.age < 34 ? (34 - this.age) * 10 : 0 - (this.age - 34) * 50))));
        int worth = squared * (factor <= 0 ? 60 : factor);
        this.value = this.pairedTeam > 0 && GameContext.GameState.getTurn() == this.pairedTeam ? (int)Math.round(worth * 0.03) * this.hash : worth;
    }

    public int getPairedTeam() {
        return this.pairedTeam;
    }

    public String getLeagueKey() {
        return "P" + Integer.toString(this.pais);
    }

    public int getLeagueTypeFromPais() {
        return Country.valueOf("P" + Integer.toString(this.pais)).getRegion();
    }

    /**
     * Linear scan of DateFormatter.SPECIAL_COUNTRIES for pais.
     */
    public boolean isSpecialCountry() {
        int[] specialCountries = DateFormatter.SPECIAL_COUNTRIES;
        for (int country : specialCountries) {
            if (country == this.pais) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compared with the current date, not the season date; the injury is over from injuryEnd
     * onwards.
     */
    public boolean isInjured() {
        return this.injuryEnd > 0 && this.injuryEnd > GameContext.GameState.getCurrentDate().getTimeInMillis();
    }

    /**
     * Shows the end date while the contract is after the current date, otherwise the localized
     * expired text.
     */
    public String getContractStatus() {
        String expired = MainActivity.getContext().getString(R.string.expired_contract);
        return this.contractEnd > GameContext.GameState.getCurrentDate().getTime().getTime() ? Season.formatDate(this.contractEnd) : expired;
    }

    /**
     * Any exception, and any contract end at or before now, yields 0.
     */
    public int getDaysLeft() {
        try {
            return this.daysBetween(GameContext.GameState.getCurrentDate().getTime().getTime(), this.contractEnd);
        }
        catch (Exception exception) {
            return 0;
        }
    }

    /**
     * Looks up a drawable named "flag_" plus pais; Android's getIdentifier returns 0 when no such
     * resource exists.
     */
    public int getFlagResId(Context context) {
        return context.getResources().getIdentifier("flag_" + Integer.toString(this.pais), "drawable", context.getPackageName());
    }

    public void setReleased(Boolean released) {
        this.released = released;
    }

    /**
     * The lookup creates and stores an empty record for a stage the player has not played in;
     * getGoalsFor, getStatsFor and clearStatsFor do the same.
     */
    public boolean isSuspendedBy(Stage stage) {
        LeagueRecord leagueRecord = this.getOrCreateStats(stage);
        return leagueRecord != null && leagueRecord.isSuspended();
    }

    /**
     * Like isWrongPosition, but any role of 0 or below, including the unset -1, counts as bad.
     */
    public boolean isBadRole() {
        if (this.getRole() <= 0) {
            return true;
        }
        if (this.getRole() <= 25) {
            if (DateFormatter.SLOT_POSITIONS[this.getRole()][0] != this.getPosicao()) {
                if (this.getRole() == 10 || this.getRole() == 17) {
                    if (this.getPosicao() == 1) {
                        return false;
                    }
                    this.getPosicao();
                    return false;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public int getRanking() {
        return this.ranking;
    }

    public ArrayList<LeagueRecord> getMatchStats() {
        return this.stats;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Returns the games counter of the stage record, creating the record if it is missing.
     */
    public int getGoalsFor(Stage stage) {
        LeagueRecord leagueRecord = this.getOrCreateStats(stage);
        if (leagueRecord != null) {
            return leagueRecord.getGames();
        }
        return 0;
    }

    public void setSuspended(Boolean suspended) {
        this.suspended = suspended;
    }

    public int getCr1() {
        return this.cr1;
    }

    public int getCr2() {
        return this.cr2;
    }

    public int getIdade() {
        return this.age;
    }

    public int getLado() {
        return this.side;
    }

    public String getNome() {
        return this.name;
    }

    public int getPais() {
        return this.pais;
    }

    public int getPosicao() {
        return this.posicao;
    }

    public int getStatus() {
        return this.status;
    }

    public void setWantsTransfer(Boolean wantsTransfer) {
        this.wantsTransfer = wantsTransfer;
    }

    public int[] getStatsFor(Stage stage) {
        LeagueRecord leagueRecord = this.getOrCreateStats(stage);
        if (leagueRecord != null) {
            return leagueRecord.getCards();
        }
        return null;
    }

    public void setTopWorld(Boolean topWorld) {
        this.topWorld = topWorld;
    }

    public void setClub(Team team) {
        this.club = team;
        this.clubId = team != null ? team.getSlot() : -1;
    }

    /**
     * Runs serveSuspension on the stage record.
     */
    public void clearStatsFor(Stage stage) {
        LeagueRecord leagueRecord = this.getOrCreateStats(stage);
        if (leagueRecord != null) {
            leagueRecord.serveSuspension();
        }
    }

    /**
     * A standing matches only for the same team slot in the current turn, so each new turn builds
     * fresh standings. team must not be null.
     */
    public PlayerStanding findRecord(Team team) {
        if (this.records != null) {
            for (int i = 0; i < this.records.size(); ++i) {
                if (this.records.get(i).getTeamId() != team.getSlot() || this.records.get(i).getTurn() != GameContext.GameState.getTurn()) continue;
                return this.records.get(i);
            }
        }
        return null;
    }

    /**
     * Matches stages by identity and, unlike getOrCreateStats, adds nothing when none matches.
     */
    public LeagueRecord findStats(Stage stage) {
        for (int i = 0; i < this.stats.size(); ++i) {
            if (this.stats.get(i).getLeague() != stage) continue;
            return this.stats.get(i);
        }
        return null;
    }

    /**
     * Returns null only when stats was set to null through setStats.
     */
    public LeagueRecord getOrCreateStats(Stage stage) {
        if (this.stats != null) {
            for (int i = 0; i < this.stats.size(); ++i) {
                if (this.stats.get(i).getLeague() != stage) continue;
                return this.stats.get(i);
            }
            LeagueRecord leagueRecord = new LeagueRecord(this, stage);
            this.stats.add(leagueRecord);
            return leagueRecord;
        }
        return null;
    }

    /**
     * Injury length in days from age, with roll 0..6 and one extra day when energy is under 50. Up
     * to 20: 1 day plus the extra. 21..25: roll + 1. Older age bands add 2, 3, 4, 5 or 6 to the
     * roll. Example: age 28, energy 40, roll 4 gives 1 + 4 + 2 = 7. A 1-in-100 draw adds 15 days,
     * and over 10 days the active manager is notified. Players aged 35 or more also lose 5
     * strength.
     */
    public void injure(Team team) {
        int roll = new Random().nextInt(7);
        int tired = 0;
        if (this.energy < 50) {
            tired = 1;
        }
        int days = 0;
        if (this.age > 20) {
            if (this.age > 25) {
                if (this.age <= 30) {
                    days = tired + roll + 2;
                } else if (this.age <= 35) {
                    days = tired + roll + 3;
                } else if (this.age <= 40) {
                    days = tired + roll + 4;
                } else if (this.age <= 45) {
                    days = tired + roll + 5;
                } else if (this.age > 45) {
                    days = tired + roll + 6;
                }
            } else {
                days = tired + roll;
                days += 1;
            }
        } else {
            days = tired;
            days += 1;
        }
        if (this.age >= 35) {
            this.forca -= 5;
            if (this.forca < 0) {
                this.forca = 1;
            }
        }
        if (new Random().nextInt(100) == 1) {
            days += 15;
        }
        if (this.getClub() != null && this.getClub().getManager() != null && this.getClub().getManager().isAtivo() && days > 10) {
            new MatchEvent(this.getClub().getManager(), 3, new Random().nextInt(3) + 23, this.getNome(), "");
        }
        if (days > 0) {
            long today = GameContext.GameState.getSeasons().get(GameContext.GameState.getSeasonIndex()).getDate().getTime().getTime();
            this.injuryEnd = today + (long)days * 24 * 60 * 60 * 1000;
        }
        // The injury is recorded in the team standing under event 5, the goals counter.
        this.updateRecord(5, team);
    }

    /**
     * The ContractOffer is built with the current club before transferTo replaces it. Signing
     * moves no money, marks wantsTransfer and gives a 319-day contract.
     */
    public void signFor(Team team) {
        new ContractOffer(this, this.getClub());
        this.transferTo(team, 0, false, true, false);
    }

    /**
     * getOrCreateStats already creates and stores the record when it is missing.
     */
    public void ensureStats(Stage stage) {
        if (this.getOrCreateStats(stage) == null) {
            LeagueRecord leagueRecord = new LeagueRecord(this, stage);
            this.stats.add(leagueRecord);
        }
    }

    /**
     * Release mode clears wantsTransfer and moves no money. Exceptions are swallowed, so steps
     * done before a failure, such as the club change, stay in effect.
     */
    public void transferOut(Team team) {
        try {
            this.transferTo(team, 0, false, false, true);
        }
        catch (Exception exception) {
        }
    }

    public void setCr1(int cr1) {
        this.cr1 = cr1;
    }

    public void setCr2(int cr2) {
        this.cr2 = cr2;
    }

    /**
     * Ages outside 16..48 are stored as 35.
     */
    public void setIdade(int idade) {
        if (idade < 16 || idade > 48) {
            idade = 35;
        }
        this.age = idade;
    }

    /**
     * Any nonzero side is stored as 1.
     */
    public void setLado(int lado) {
        this.side = lado == 0 ? 0 : 1;
    }

    public void setNome(String nome) {
        this.name = nome;
    }

    public void setPais(int pais) {
        this.pais = pais;
    }

    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitular(boolean titular) {
        this.titular = titular;
    }

    /**
     * Prefixes the name with the weeks at the club when that count is positive, as in "3 - " plus
     * the name.
     */
    @Override
    public String toString() {
        String prefix = this.getWeeksAtClub() > 0 ? Integer.toString(this.getWeeksAtClub()) + " - " : "";
        return prefix + this.getNome();
    }

    public void setStats(ArrayList<LeagueRecord> stats) {
        this.stats = stats;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setRecords(ArrayList<PlayerStanding> records) {
        this.records = records;
    }

    public void setRatings(ArrayList<PositionMark> ratings) {
        this.ratings = ratings;
    }
}
