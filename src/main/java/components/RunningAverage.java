/*
 * Keeps a running mean of score samples for a player within a stage. Each addSample updates the
 * sum, count and average together; rank is assigned from outside.
 */
package components;

import app.league.Player;
import app.league.Stage;

import java.io.Serializable;

public class RunningAverage implements Serializable {

	private static final long serialVersionUID = 1L;
	Player team = null;
	Stage league = null;
	double sum = 0;
	/**
	 * Held as a double so sum/count divides in floating point.
	 */
	double count = 0;
	double average = 0;
	int rank = 0;

	RunningAverage() {

	}

	public RunningAverage(Stage league, Player team) {
		this.league = league;
		this.team = team;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Samples 3 then 4 give sum 7, count 2 and average 3.5. Until the first sample, average stays
	 * 0.
	 */
	public void addSample(double score) {
		sum += score;
		count++;
		average = sum / count;
	}

	public void setTeam(Player team) {
		this.team = team;
	}

	public Player getTeam() {
		return this.team;
	}

	public double getSum() {
		return this.sum;
	}

	public double getCount() {
		return this.count;
	}

	public int getRank() {
		return this.rank;
	}

	public double getAverage() {
		return this.average;
	}
}
