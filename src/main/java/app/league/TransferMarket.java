/*
 * Picks a destination club for one player moving on, and gives static helpers that check, price
 * and carry out transfers. The constructor sorts the order-0 national cups into national, foreign
 * and all-league pools, and pickClubForTransfer searches those pools in turn, falling back to any
 * inactive club. Each search records its result in pendingClub and pendingOffer, which callers
 * read afterwards. The static helpers share sellerClub, offerBonus, counterOffer and offerAccepted
 * across all calls, so callers read them through the static getters right after evaluateOffer or
 * tryBuyPlayer.
 */
package app.league;

import app.state.GameContext;
import components.ContractOffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class TransferMarket
{

	private Player			     player		     = null;
	private int	 offerValue	     = 0;
	private boolean	 loanOnly	     = false;
	/**
	 * pendingClub is overwritten by every findClubInLeagues call, including failed ones, and is
	 * null until a search succeeds; pickClubForTransfer reads it to tell whether the previous pool
	 * gave a club.
	 */
	private Team currentClub	 = null;
	private Team pendingClub	 = null;
	private int	 pendingOffer	 = 0;
	/**
	 * Only cups whose getOrder() is 0 reach these pools; foreignLeagues holds those not placed in
	 * nationalLeagues, and allLeagues holds all of them.
	 */
	private ArrayList<NationalCup>	nationalLeagues	 = new ArrayList<NationalCup>();
	private ArrayList<NationalCup>	foreignLeagues	 = new ArrayList<NationalCup>();
	private ArrayList<NationalCup>	allLeagues	     = new ArrayList<NationalCup>();
	private int	 clubCategory	 = -1;
	private boolean	finished	     = false;
	/**
	 * Static fields are shared by every caller: evaluateOffer resets offerAccepted and offerBonus,
	 * getFeeTier may set offerBonus, and tryBuyPlayer resets and sets offerAccepted.
	 */
	private static Team sellerClub;
	private static int                              offerBonus	            = 0;
	private static int                              counterOffer	        = 0;
	private static boolean                          offerAccepted	        = false;

	public TransferMarket(Player player, int offerValue, boolean loanOnly, boolean isEuship)
	{
		this.player = player;
		this.offerValue = offerValue;
		this.loanOnly = loanOnly;
		currentClub = player.getClub();
		int clubCountry = player.getClub().getPais();
		if (currentClub != null)
			clubCategory = currentClub.getCountryCode();
		if (currentClub != null && currentClub.isUsaLimiteDivisao())
		{
			NationalCup clubState = GameContext.GameState.getNationalCup(clubCountry);
			nationalLeagues.add(clubState);
		}
		// nextInt(100) > 10 holds for 89 of the 100 possible values.
		boolean isBrazilDebut = currentClub.getPais() == 29 && player.getForca() > 50 && new Random().nextInt(100) > 10;
		boolean isTopPlayer = player.isStar().booleanValue() || player.isTopWorld().booleanValue();
		// When this holds, every order-0 cup joins nationalLeagues, which leaves foreignLeagues
		// empty after the next loop.
		if (clubCategory == 0 || isBrazilDebut || isTopPlayer)
		{
			for (int i = 0; i < GameContext.GameState.getNationalCups().size(); i++)
				if (GameContext.GameState.getNationalCups().get(i).getOrder() == 0 && !nationalLeagues.contains(GameContext.GameState.getNationalCups().get(i)))
				{
					nationalLeagues.add(GameContext.GameState.getNationalCups().get(i));
				}

		}
		for (int i = 0; i < GameContext.GameState.getNationalCups().size(); i++)
			if (GameContext.GameState.getNationalCups().get(i).getOrder() == 0 && !nationalLeagues.contains(GameContext.GameState.getNationalCups().get(i)))
				foreignLeagues.add(GameContext.GameState.getNationalCups().get(i));

		for (int i = 0; i < GameContext.GameState.getNationalCups().size(); i++)
			if (GameContext.GameState.getNationalCups().get(i).getOrder() == 0)
				allLeagues.add(GameContext.GameState.getNationalCups().get(i));
	}

	private void filterLeagues(ArrayList<NationalCup> leagueList)
	{
	}

	/**
	 * Checks run in a fixed order and the first failure picks the code: 0 null input, 5 not
	 * suspended, 2 already at that club, 6 squad of 30 or more, 3 three or more pending offers, 4
	 * reputation mismatch; 1 means signFor was called.
	 */
	public static int canTransferPlayer(Player player, Team destination)
	{
		if (player == null)
			return 0;
		if (destination == null)
            return 0;
		if (!player.getSuspended())
            return 5;
		if (destination == player.getClub()) {
            return 2;
        }
		if (destination.getJogadores().size() >= 30)
            return 6;
		// Counts stored contract offers whose player currently belongs to the destination club.
		int transferOffer = 0;
		for (int i = 0; i < GameContext.GameState.getContractOffers().size(); i++)
		{
			if (GameContext.GameState.getContractOffers().get(i).getPlayer().getClub() != null && 
                    GameContext.GameState.getContractOffers().get(i).getPlayer().getClub() == destination)
				transferOffer++;
		}
		if (transferOffer >= 3) {
            return 3;
        }
		if (!isReputationCompatible(player, destination))
            return 4;
		player.signFor(destination);

		return 1;
	}

	/**
	 * Builds a reference price from the player's value and the seller's depth at his position,
	 * then returns 1, 4 or 6 when the offer meets it (by fee tier 0, 1, 2), 7 with counterOffer
	 * set when the buyer's cash covers it and the tier is 0 or 2, and 0 otherwise.
	 */
	public static int evaluateOffer(Player player, Team destination, int transferOffer)
	{
		offerAccepted = false;
		sellerClub = player.getClub();
		offerBonus = 0;
		int[] positionCount = sellerClub.countPositions(false);
		double[] referenceMultiplier1 = { 1.5D, 1.5D, 1.5D, 1.5D, 2.0D, 1.0D };
		double[] referenceMultiplier2 = { 1.0D, 1.0D, 1.0D, 1.0D, 1.5D, 2.0D };
		double[] referenceMultiplier3 = { 0.5D, 0.2D, 0.2D, 0.2D, 0.5D, 1.0D };
		int[] debuffAmount = { 15, 20, 20, 10, 10, 2 };
		final int[] BACKUP_OPTION_THRESHOLDS = { 3, 4, 4, 5, 4 };

		int referenceValue = 0;
		// A well-stocked position makes the player cheaper to let go: weak or old players are
		// discounted by debuffAmount percent, others get only the small referenceMultiplier3
		// markup.
		if (positionCount[player.getPosicao()] >= BACKUP_OPTION_THRESHOLDS[player.getPosicao()])
		{
			// Example: value 1000 at position 0, strength 25 gives 1000 - 1000*15/100 = 850;
			// integer division happens before Math.round.
			if (player.getForca() < 30 || player.getIdade() > 35)
				referenceValue = player.getValue() - Math.round(player.getValue() * debuffAmount[player.getPosicao()] / 100);
			else
				referenceValue = player.getValue() + (int) Math.round(player.getValue() * referenceMultiplier3[player.getPosicao()]);
		}
		else
		{
			// A sole player at his position carries the biggest markup: value 1000 at position 0
			// gives 1000 + 1500 = 2500, while two players give 1000 + 1000 = 2000.
			if (positionCount[player.getPosicao()] == 1)
				referenceValue = player.getValue() + (int) Math.round(player.getValue() * referenceMultiplier1[player.getPosicao()]);
			else
				referenceValue = player.getValue() + (int) Math.round(player.getValue() * referenceMultiplier2[player.getPosicao()]);
		}
		if (transferOffer >= referenceValue)
		{
			int feeTier = getFeeTier(player, destination);
			if (feeTier == 1)
				return 4;
			if (feeTier == 2)
				return 6;
			return 1;
		}
		// Falls through to 0 when the tier is 1, even if the buyer could pay.
		if (destination.getCaixa() >= referenceValue)
		{
			int feeTier = getFeeTier(player, destination);
			if (feeTier == 0 || feeTier == 2)
			{
				counterOffer = referenceValue;
				return 7;
			}
		}
		return 0;
	}

	/**
	 * Scans all teams for ones without a division limit, inactive and below 30 players, shuffles
	 * them and takes the first that canSign accepts; unlike findClubInLeagues it leaves
	 * pendingClub untouched when nothing is found.
	 */
	private Team findAvailableClub()
	{
		ArrayList<Team> availableTeams = new ArrayList<Team>();

		for (int i = 0; i < GameContext.GameState.getTeams().size(); i++)
			if (!GameContext.GameState.getTeams().get(i).isUsaLimiteDivisao() && 
                    !GameContext.GameState.getTeams().get(i).isAtivo() && 
                    GameContext.GameState.getTeams().get(i).getJogadores().size() < 30)
 availableTeams.add(GameContext.GameState.getTeams().get(i));
		Collections.shuffle(availableTeams);
		boolean seasonStarted = !currentClub.isAtivo();
		for (int i = 0; i < availableTeams.size(); i++)
			if (availableTeams.get(i).canSign(player, seasonStarted))
			{
				assignPendingClub(availableTeams.get(i), offerValue);
				return availableTeams.get(i);
			}
		return null;
	}

	/**
	 * Gathers teams from the given cups within a division window around the current club, skipping
	 * the current club, active teams and squads of 30 or more, shuffles them and keeps the first
	 * that canSign accepts.
	 */
	private Team findClubInLeagues(ArrayList<NationalCup> leagueList, boolean bool)
	{
		ArrayList<Team> availableTeams = new ArrayList<Team>();
		// Example: a club in division 3 gives the window 2 to 4; from division 1 the window is 1
		// to 2.
		int minDivision = currentClub.getDivisao() - 1;
		int maxDivision = currentClub.getDivisao() + 1;
		final int[] TRANSFER_DIVISION_RANGES = { 4, 5, 5, 10, 6, 5 };
		if (currentClub.getDivisao() == 1)
			minDivision = 1;
		for (int i = 0; i < leagueList.size(); i++)
		{
			// Weak players widen the window per cup: strength 20 or less allows division 0 up to
			// that cup's league count, so the bound is reset for each cup in the loop.
			if (player.getForca() <= 5)
			{
				maxDivision = leagueList.get(i).getLeagueCount();
				minDivision = 0;
			}
			else if (player.getForca() <= 20)
				maxDivision = leagueList.get(i).getLeagueCount();
			if (player.getForca() <= 20)
				minDivision = 0;
			for (int j = 0; j < leagueList.get(i).getTeams().size(); j++)
				if (leagueList.get(i).getTeams().get(j).getDivisao() <= maxDivision && 
                        leagueList.get(i).getTeams().get(j).getDivisao() >= minDivision && 
                        leagueList.get(i).getTeams().get(j) != currentClub && 
                        !leagueList.get(i).getTeams().get(j).isAtivo() && 
                        leagueList.get(i).getTeams().get(j).getJogadores().size() < 30)
				{
					leagueList.get(i).getTeams().get(j).countPositions(true);
					availableTeams.add(leagueList.get(i).getTeams().get(j));
				}
		}
		Collections.shuffle(availableTeams);
		Team marketClub = null;
		boolean seasonStarted = !currentClub.isAtivo();
		for (int i = 0; i < availableTeams.size(); i++)
			if (availableTeams.get(i).canSign(player, seasonStarted))
			{
				marketClub = availableTeams.get(i);
				break;
			}
		// This runs even when no club was found, so a failed search clears pendingClub to null and
		// stores offerValue as the pending offer; pickClubForTransfer relies on that null to try
		// the next pool.
		assignPendingClub(marketClub, offerValue);
		return marketClub;
	}

	/**
	 * array[0] is the wanted position and array[1] the strength; teams are tried in list order,
	 * and within each team a shuffled copy of its squad is scanned for the first non-star player
	 * at that position within five strength points.
	 */
	public static Player findPlayerToSwap(ArrayList<Team> teamList, int[] array)
	{
		Player swappablePlayer = null;
		int minStrength = array[1] - 5;
		int maxStrength = array[1] + 5;
		int position = array[0];
		final int[] MIN_PLAYERS_PER_POSITION = { 3, 4, 4, 6, 4, 3 };
		// The window is clamped to 5..100: strength 3 gives 5 to 8, strength 98 gives 93 to 100.
		if (minStrength < 5)
			minStrength = 5;
		if (maxStrength > 100)
			maxStrength = 100;
		ArrayList<Player> teamPlayers = new ArrayList<Player>();
		for (int i = 0; i < teamList.size(); i++)
		{
			teamPlayers.clear();
			teamPlayers.addAll(teamList.get(i).getJogadores());
			Collections.shuffle(teamPlayers);
			swappablePlayer = null;
			int positionCount = 0;
			for (int j = 0; j < teamPlayers.size(); j++)
			{
				if (teamPlayers.get(j).getPosicao() == position)
					positionCount++;
				if (swappablePlayer == null && 
                        teamPlayers.get(j).getPosicao() == position && 
                        teamPlayers.get(j).getForca() >= minStrength && 
                        teamPlayers.get(j).getForca() <= maxStrength && 
                        !teamPlayers.get(j).isStar() && 
                        !teamPlayers.get(j).isTopWorld())
					swappablePlayer = teamPlayers.get(j);
			}
			// A match is returned only if its team keeps at least the minimum head count at that
			// position, counting the match itself; otherwise the next team is tried.
			if (swappablePlayer != null && positionCount >= MIN_PLAYERS_PER_POSITION[position])
				return swappablePlayer;
		}
		return null;
	}

	/**
	 * Fills a gap at the seller club: looks for an inactive club of similar reputation to give a
	 * matching player, and if none is found creates a new player for position playerInfo[0].
	 */
	public static void arrangePlayerTrade(Team sellerClub, int[] playerInfo)
	{
		Player swappablePlayer = null;
		int teamReputation = sellerClub.getReputacao();
		int fairValueMin = teamReputation - 2;
		int fairValueMax = teamReputation + 1;
		if (fairValueMin < 0)
			fairValueMin = 0;
		ArrayList<Team> accessibleTeams = new ArrayList<Team>();

		// Clubs with a division limit search only their own national cup with reputation
		// rep-2..rep+1; others search every team of the same country code with rep-1..rep+1,
		// floored at 0.
		if (sellerClub.isUsaLimiteDivisao())
		{
			NationalCup clubState = GameContext.GameState.getNationalCup(sellerClub.getPais());
			if (clubState == null)
			{
				swappablePlayer = null;
			}
			else
			{
				for (int j = 0; j < clubState.getTeams().size(); j++)
					if (!clubState.getTeams().get(j).isAtivo() && clubState
							.getTeams().get(j) != sellerClub && fairValueMin <= clubState
									.getTeams().get(j).getReputacao() && fairValueMax >= clubState
											.getTeams().get(j).getReputacao()) {
                        accessibleTeams.add(clubState.getTeams().get(j));
                    }

				Collections.shuffle(accessibleTeams);
				swappablePlayer = findPlayerToSwap(accessibleTeams, playerInfo);
			}
		}
		else
		{
			fairValueMin = teamReputation - 1;
			if (fairValueMin < 0)
				fairValueMin = 0;
			for (int i = 0; i < GameContext.GameState.getTeams().size(); i++)
				if (!GameContext.GameState.getTeams().get(i).isAtivo() && GameContext.GameState.getTeams().get(i) != sellerClub && 
                        GameContext.GameState.getTeams().get(i).getCountryCode() == sellerClub.getCountryCode() && 
                        fairValueMin <= GameContext.GameState.getTeams().get(i).getReputacao() && 
                        fairValueMax >= GameContext.GameState.getTeams().get(i).getReputacao()) {
                    accessibleTeams.add(GameContext.GameState.getTeams().get(i));
                }

			Collections.shuffle(accessibleTeams);
			swappablePlayer = findPlayerToSwap(accessibleTeams, playerInfo);
		}

		if (swappablePlayer != null)
		{
			// The swapped player moves at his own value.
			swappablePlayer.transferTo(sellerClub, swappablePlayer.getValue(), false, false, false);
		}
		else
		{
			Player2 generatedPlayer = Player2.createPlayer(sellerClub, playerInfo[0], null, 0, null, Boolean.valueOf(false));
			// PlayerFactory is only called when createPlayer returned a player.
			if (generatedPlayer != null)
				PlayerFactory.addSignedPlayer(false, generatedPlayer, sellerClub);
		}
	}

	/**
	 * For each position index 0 to 4 whose count is below the minimum, one trade is arranged using
	 * the given player's position and strength, so one call can trigger up to five trades.
	 */
	public static void requestPlayerExchange(Team team, Player player)
	{
		int[] positionCount = team.countPositions(false);
		final int[] MIN_PLAYERS_PER_POSITION = { 2, 3, 3, 5, 3, 2 };
		for (int i = 0; i <= 4; i++)
			if (positionCount[i] < MIN_PLAYERS_PER_POSITION[i])
				arrangePlayerTrade(team, new int[] { player.getPosicao(), player.getForca() });

	}

	/**
	 * Returns 0 exactly when isReputationCompatible would return true; 2 marks a rating-3 buyer of
	 * a player from a top league club rated 4 or more and sets offerBonus to twice the salary; 1
	 * covers every other mismatch.
	 */
	public static int getFeeTier(Player player, Team buyer)
	{
		if (buyer.getCountryCode() == 0)
			return 0;
		if (player.getClubLeagueType() == 0 && player.getClub().getReputacao() >= 4)
		{
			if (buyer.getReputacao() >= 4)
				return 0;
			if (buyer.getDivisao() == 1)
				return 0;
			// Reached only when the buyer has reputation below 4 and is not in division 1, so in
			// effect this holds for reputation 3.
			if (buyer.getReputacao() >= 3 || buyer.getDivisao() == 1)
			{
				offerBonus = player.getSalario() * 2;
				return 2;
			}
		}
		else
		{
			if (player.getClub().getReputacao() >= 3 && buyer.getReputacao() >= 3)
				return 0;
			if (player.getClub().getReputacao() == 3 && buyer.getReputacao() == 2)
				return 0;
			if (player.getClub().getReputacao() == 3 && buyer.getReputacao() == 1)
				return 0;
			if (player.getClub().getReputacao() <= 2)
				return 0;
		}
		return 1;
	}

	public Team getPendingClub()
	{
		return pendingClub;
	}

	public int getPendingOffer()
	{
		return pendingOffer;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public static int getOfferBonus()
	{
		return offerBonus;
	}

	public static int getCounterOffer()
	{
		return counterOffer;
	}

	public static boolean isOfferAccepted()
	{
		return offerAccepted;
	}

	/**
	 * Codes: 0 null input or player not ready, 2 already own the player, 5 cash below
	 * getLastValue, 3 squad of 30 or more, 4 reputation mismatch, 1 bought at getLastValue; the
	 * full-squad code differs from the 6 used by canTransferPlayer.
	 */
	public static int tryBuyPlayer(Player player, Team myClub)
	{
		offerAccepted = false;
		if (player == null || myClub == null)
			return 0;
		if (!player.getReady())
			return 0;
		if (myClub == player.getClub())
			return 2;
		if (myClub.getCaixa() < player.getLastValue())
			return 5;
		if (myClub.getJogadores().size() >= 30)
			return 3;
		if (!isReputationCompatible(player, myClub))
			return 4;
		player.transferTo(myClub, player.getLastValue(), false, false, false);
		offerAccepted = true;
		return 1;
	}

	private void assignPendingClub(Team destinationTeam, int transferOffer)
	{
		pendingClub = destinationTeam;
		pendingOffer = transferOffer;
	}

	/**
	 * A buyer with country code 0 always qualifies; a player from a top league club rated 4 or
	 * more needs a buyer rated 4 or more or in division 1; otherwise the seller's and buyer's
	 * ratings must fit one of the listed pairs.
	 */
	public static boolean isReputationCompatible(Player player, Team myClub)
	{
		if (myClub.getCountryCode() == 0)
			return true;
		if (player.getClubLeagueType() == 0 && player.getClub().getReputacao() >= 4)
		{
			if (myClub.getReputacao() >= 4 || myClub.getDivisao() == 1)
				return true;
		}
		else
		{
			if (player.getClub().getReputacao() >= 3 && myClub.getReputacao() >= 3)
				return true;
			if (player.getClub().getReputacao() == 3 && myClub.getReputacao() == 2)
				return true;
			if (player.getClub().getReputacao() == 3 && myClub.getReputacao() == 1)
				return true;
			if (player.getClub().getReputacao() <= 2)
				return true;
		}
		return false;
	}

	public static void setOfferAccepted(boolean offerAccepted)
	{
		TransferMarket.offerAccepted = offerAccepted;
	}

	public void setPendingOffer(int pendingOffer)
	{
		this.pendingOffer = pendingOffer;
	}

	/**
	 * Returns the club from the last search that ran; pendingClub and pendingOffer hold the chosen
	 * club and offer for the caller.
	 */
	public Team pickClubForTransfer(boolean simulateMarket)
	{
		// A strong player at an active club skips the lower-league order 39 times in 100 (nextInt
		// values 61 to 99); a star at an active club always skips it.
		int preferLowerLeague = player.getForca() > 30 && currentClub.isAtivo().booleanValue() && new Random()
				.nextInt(100) > 60 ? 0 : 1;
		preferLowerLeague = player.isStar().booleanValue() && currentClub.isAtivo().booleanValue() ? 0 : preferLowerLeague;

		Team selectedClub = null;
		// National pools are searched first here, and foreign pools only for clubs rated above 2
		// when nothing was found.
		if (preferLowerLeague != 0)
		{
			if (nationalLeagues != null)
				selectedClub = findClubInLeagues(nationalLeagues, simulateMarket);
			if (pendingClub == null && currentClub.getReputacao() > 2)
				selectedClub = findClubInLeagues(foreignLeagues, simulateMarket);
		}
		else
		{
			if (pendingClub == null && player.isStar())
				selectedClub = findClubInLeagues(allLeagues, simulateMarket);
			if (pendingClub == null && currentClub.getReputacao() > 2)
				selectedClub = findClubInLeagues(foreignLeagues, simulateMarket);
			if (pendingClub == null && nationalLeagues != null)
				selectedClub = findClubInLeagues(nationalLeagues, simulateMarket);
		}
		// The last resort ignores leagues entirely and takes any eligible inactive club.
		if (pendingClub == null)
			selectedClub = findAvailableClub();
		return selectedClub;
	}

	/**
	 * isLoan is not used; the result is the same as findAvailableClub.
	 */
	public Team pickRandomClub(boolean isLoan)
	{
		return findAvailableClub();
	}

	public void setFinished(boolean finished)
	{
		this.finished = finished;
	}

	public void setPendingClub(Team pendingClub)
	{
		this.pendingClub = pendingClub;
	}
}
