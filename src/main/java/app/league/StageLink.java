/*
 * Records a move between two teams on the current turn, capturing each team's manager at that
 * moment and a snapshot of the leading seat of the stage the link is attached to. The constructor
 * attaches the link to the outgoing list of either the origin or the destination stage, so that
 * stage's getCurrentLink and isFinished see it from this turn on. The remaining methods only read
 * the saved values back.
 */
package app.league;

import app.dialogs.Division;
import app.dialogs.StateLeague;
import app.state.GameContext;
import components.Standing;

import java.io.Serializable;

public class StageLink implements Serializable {
    private static final long serialVersionUID = 1L;
    private int turn;
    private Team nextTeam;
    private Team prevTeam;
    private Stage fromStage;
    /**
     * Stays null unless the link was attached to the destination stage.
     */
    private Stage toStage = null;
    private Player match;
    private Team destTeam;
    /**
     * Holds the leading seat's count, not a list position.
     */
    private int seatIndex;
    private int sourceType = -1;

    private Coach slotA;
    private Coach slotB;

    public StageLink() {
    }

    /**
     * Both teams must be non-null, because their managers are read at once.
     */
    public StageLink(Stage origem, Stage destino, Team time1, Team time2) {
        this.turn = GameContext.GameState.getTurn();
        this.nextTeam = time1;
        this.slotA = time1.getManager();
        this.prevTeam = time2;
        this.slotB = time2.getManager();
        this.fromStage = origem;
        this.sourceType = origem.getType();
        Standing s;
        // The link goes to the destination only when the origin is a NationalCup or StateLeague
        // and the destination is a Division; in every other case it goes to the origin and toStage
        // stays null.
        if (!(origem instanceof NationalCup) && !(origem instanceof StateLeague) || !(destino instanceof Division)) {
            origem.getOutgoingLinks().add(this);
            origem.applyStageRules(origem);
            // getFirstSeat refreshes scores and re-sorts the seats, so the snapshot below is taken
            // from the current order.
            s = origem.getFirstSeat();
        } else {
            this.toStage = destino;
            destino.getOutgoingLinks().add(this);
            destino.applyStageRules(destino);
            s = destino.getFirstSeat();
            // Only on the destination path, and only for a type-1 destination reporting round 1,
            // is the leader starred.
            if (destino.getType() == 1 && destino.getRoundNumber() == 1 && s != null) {
                s.getTeam().setStar(true);
            }
        }

        // With no seats the snapshot fields keep their defaults: no player, count 0 and no club.
        if (s != null) {
            this.match = s.getTeam();
            this.seatIndex = s.getCount();
            if (this.match != null && this.match.getClub() != null) {
                this.destTeam = this.match.getClub();
            }
        }
    }

    public int getTurn() {
        return this.turn;
    }

    public Team getNextTeam() {
        return this.nextTeam;
    }

    public Team getPrevTeam() {
        return this.prevTeam;
    }

    public Stage getFromStage() {
        return this.fromStage;
    }

    public Stage getToStage() {
        return this.toStage;
    }

    public void setFromStage(Stage origem) {
        this.fromStage = origem;
    }

    public Player getMatch() {
        return this.match;
    }

    public Team getDestTeam() {
        return this.destTeam;
    }

    public int getSeatIndex() {
        return this.seatIndex;
    }

    public Coach getSlotA() {
        return this.slotA;
    }

    public Coach getSlotB() {
        return this.slotB;
    }
}
