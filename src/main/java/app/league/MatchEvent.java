/*
 * Serializable record of one match event: an id, a state code, a type code, a minute, a club of
 * type Stage and a fixture of type Coach, each with plain accessors and no checks. The minute
 * starts at -1 and both references start at null until set.
 */
package app.league;

import java.io.Serializable;

public class MatchEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id = 0;

    private int state = 0;

    private int type = 0;

    private int minute = -1;

    private Coach fixture = null;

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFixture(Coach fixture) {
        this.fixture = fixture;
    }

    public int getMinute() {
        return minute;
    }

    public int getType() {
        return type;
    }

    private Stage club = null;

    public Stage getClub() {
        return club;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Coach getFixture() {
        return fixture;
    }

    public void setClub(Stage cl) {
        this.club = cl;
    }

    public int getState() {
        return state;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

}
