/*
 * Creates and initialises Player objects in four ways: by copying a Player2 prospect, by filling
 * in a youth player with random strength and age, by spawning a weaker replacement that inherits
 * an old player's traits, and by turning a Player2 signing into a player whose strength depends on
 * the club's level. Every path stamps a contract length, and most also record the current turn
 * from GameContext and recompute value and salary. The replacement and signing paths also roll
 * random star or top-world flags and add the player to the club and to either the free-agent list
 * or the main player list.
 */
package app.league;

import app.state.GameContext;

import java.util.Random;

public abstract class PlayerFactory {
	public static Player createFromProspect(Player2 prospect, Team team) {
		Player newPlayer = new Player();
		newPlayer.setNome(prospect.getName());
		newPlayer.setPais(prospect.getPais());
		newPlayer.setPosicao(prospect.getPosicao());
		newPlayer.setForca(prospect.getForca());
		newPlayer.setTrainingProgress(0.0);
		// Prospects get a 180-day contract and are locked, unlike replacements and signings, which
		// get 300 days.
		newPlayer.addContractDays(180L, true);
		newPlayer.setValue(prospect.getValue());
		newPlayer.setSalario(prospect.getSalario());
		newPlayer.setLocked(true);

		newPlayer.setCr1(prospect.getCr1());
		newPlayer.setCr2(prospect.getCr2());
		newPlayer.setHash(prospect.getQuality());
		newPlayer.setIdade(prospect.getIdade());
		newPlayer.setLado(prospect.getLado());
		newPlayer.setStatus(0);
		newPlayer.updateFitLevel();
		newPlayer.setEnergy(100);
		newPlayer.setClub(team);

		return newPlayer;
	}

	public static void initYouthPlayer(int idade, Player player, int posicao) {
		player.setPosicao(posicao);
		// Levels above 15 map to a higher base strength
		if (idade > 15) {
			// Level 20 becomes 25, then loses 5, so strength ends up 20 to 27. Levels up to 15
			// skip the table, so 10 gives 5 to 12. Levels above 25 hit the default and give -5 to
			// 2.
			switch (idade) {
			case 16:
				idade = 17;
				break;
			case 17:
				idade = 18;
				break;
			case 18:
				idade = 19;
				break;
			case 19:
				idade = 21;
				break;
			case 20:
				idade = 25;
				break;
			case 21:
				idade = 26;
				break;
			case 22:
				idade = 27;
				break;
			case 23:
				idade = 28;
				break;
			case 24:
				idade = 29;
				break;
			case 25:
				idade = 30;
				break;
			default:
				idade = 0;
				break;
			}
		}
		idade -= 5;
		player.setForca(idade + new Random().nextInt(8));
		player.setPairedTeam(GameContext.GameState.getTurn());
		player.setTrainingProgress(0.0);
		player.addContractDays(180L, true);
		player.updateValue();
		player.updateSalary();
		int[] crs = Player.pickRandomPair(posicao);
		player.setCr1(crs[0]);
		player.setCr2(crs[1]);
		// Quality is 7 to 10, age 18 to 29, and side 0 or 1.
		player.setHash(7 + new Random().nextInt(4));
		player.setIdade(18 + new Random().nextInt(12));
		player.setLado(new Random().nextInt(2));
		player.setStatus(0);
		player.updateFitLevel();
	}

	public static void spawnReplacement(boolean freeAgent, Player oldPlayer, Team team) {
		Player newPlayer = new Player();
		newPlayer.setNome(Player.randomName(oldPlayer.getPais()));
		newPlayer.setClub(team);
		newPlayer.setPais(oldPlayer.getPais());
		newPlayer.setPosicao(oldPlayer.getPosicao());
		newPlayer.setLado(oldPlayer.getLado());
		newPlayer.setHash(oldPlayer.getHash());
		newPlayer.setCr1(oldPlayer.getCr1());
		newPlayer.setCr2(oldPlayer.getCr2());
		newPlayer.setIdade(18 + new Random().nextInt(6));
		newPlayer.updateFitLevel();
		// The replacement starts at half the old strength, rounded, so 15 becomes 8.
		newPlayer.setForca((int) Math.round(oldPlayer.getForca() * 0.5));
		newPlayer.setPairedTeam(GameContext.GameState.getTurn());
		newPlayer.addContractDays(300L, true);
		newPlayer.updateValue();
		newPlayer.updateSalary();

		// Replacing a top-world player always gives a star. Replacing a star gives a 1 in 3
		// chance. Otherwise there is a 1 in 200 star roll, and only if that fails a 1 in 300
		// top-world roll.
		if (!oldPlayer.isTopWorld()) {
			if (oldPlayer.isStar()) {
				if (new Random().nextInt(3) == 1) {
					newPlayer.setStar(true);
				}
			} else {
				if (new Random().nextInt(200) == 1) {
					newPlayer.setStar(true);
				} else {
					if (new Random().nextInt(300) == 1) {
						newPlayer.setTopWorld(true);
					}
				}
			}
		} else {
			newPlayer.setStar(true);
		}

		team.getJogadores().add(newPlayer);
		(freeAgent ? GameContext.GameState.getFreeAgentList() : GameContext.GameState.getPlayers()).add(newPlayer);
	}

	public static void addSignedPlayer(boolean freeAgent, Player2 signing, Team team) {
		Player newPlayer = new Player();
		newPlayer.setNome(signing.getName());
		newPlayer.setClub(team);
		newPlayer.setPais(signing.getPais());
		newPlayer.setPosicao(signing.getPosicao());
		newPlayer.setLado(signing.getLado());
		newPlayer.setHash(signing.getQuality());
		newPlayer.setCr1(signing.getCr1());
		newPlayer.setCr2(signing.getCr2());
		newPlayer.setIdade(signing.getIdade());
		newPlayer.updateFitLevel();

		int minVal = 7;
		// With division limits, divisions 1, 2 and 3 set floors of 22, 17 and 14; divisions of 4
		// or more keep 7; below 1 gives 5. Without limits, the floor follows reputation 5 down to
		// 1.
		if (team.isUsaLimiteDivisao()) {
			if (team.getDivisao() >= 1) {
				if (team.getDivisao() == 1) {
					minVal = 22;
				} else if (team.getDivisao() == 2) {
					minVal = 17;
				} else if (team.getDivisao() == 3) {
					minVal = 14;
				}
			} else {
				minVal = 5;
			}
		} else {
			if (team.getReputacao() == 5) {
				minVal = 20;
			} else if (team.getReputacao() == 4) {
				minVal = 15;
			} else if (team.getReputacao() == 3) {
				minVal = 12;
			} else if (team.getReputacao() == 2) {
				minVal = 7;
			} else {
				minVal = 5;
			}
		}

		int forca = minVal + new Random().nextInt(5);

		// Scale the bonus by the signing's potential percentage
		forca = (int) Math.round(forca * (signing.getPotential() / 100.0));
		newPlayer.setForca(signing.getQuality() + forca);
		newPlayer.setPairedTeam(GameContext.GameState.getTurn());
		newPlayer.addContractDays(300L, true);
		newPlayer.updateValue();
		newPlayer.updateSalary();

		if (signing.getStar()) {
			if (new Random().nextInt(3) == 1) {
				newPlayer.setStar(true);
			}
		} else {
			if (new Random().nextInt(200) == 1) {
				newPlayer.setStar(true);
			} else {
				if (new Random().nextInt(300) == 1) {
					newPlayer.setTopWorld(true);
				}
			}
		}

		// A club signing is cleared from the club's pending list, while a free-agent signing is
		// put back on the prospect list.
		if (!freeAgent) {
			team.getPendencias().remove(signing);
		} else {
			GameContext.GameState.getProspectList().add(signing);
		}

		team.getJogadores().add(newPlayer);
		(freeAgent ? GameContext.GameState.getFreeAgentList() : GameContext.GameState.getPlayers()).add(newPlayer);
	}

	public static void generateSquads(int idade, int quantidade) {
		// Five positions with 3, 4, 4, 5 and 4 players, 20 per call; quantidade is used as the
		// level for initYouthPlayer, and idade goes to the Player constructor.
		int[] jogadoresPorPosicao = new int[] { 3, 4, 4, 5, 4 };

		for (int i = 0; i < jogadoresPorPosicao.length; i++) {
			for (int k = 0; k < jogadoresPorPosicao[i]; k++) {
				initYouthPlayer(quantidade, new Player(idade), i);
			}
		}
	}
}
