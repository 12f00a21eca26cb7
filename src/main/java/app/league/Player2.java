/*
 * Generates young players for a team and derives their strength, value, salary, potential and
 * overall. createPlayer rolls quality, star flag, age 16 to 19, position, side and sometimes a
 * foreign nationality. It then calls computeForca, which sets forca and re-derives potential,
 * overall, value and salary. Afterwards createPlayer recomputes salary, potential and overall once
 * more, so the last rolls are kept. advanceProgress raises potential for players aged 20 or under.
 * ageOneYear, from age 20 on, either hands the player to PlayerFactory or re-rolls them.
 */
package app.league;

import android.content.Context;

import app.state.GameContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class Player2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private int pais;
    private int quality;
    private int overall;
    private int potential;
    private int age;
    private double progress;
    /**
     * Boxed flag that computeForca, computeSalary and computeValue unbox, so it must be non-null
     * when they run.
     */
    private Boolean star = false;
    private int value;
    private int salario;
    private int forca;
    private int cr1 = 0;
    private int cr2 = 0;
    private int lado;
    private int posicao;

    Player2() {
        this.lado = 0;
        this.overall = 0;
        this.potential = 0;
        this.progress = 0.0;
    }

    /**
     * When no player is passed, a new one is created and added to the team's pendencias list, or,
     * for a free agent, to the shared prospect list. A passed-in player is re-rolled in place and
     * added nowhere. team is dereferenced throughout, so it must be non-null.
     */
    public static Player2 createPlayer(Team team, int idx, Player2 player, int age, String name, Boolean isFreeAgent) {
        if (player == null) {
            player = new Player2();
            if (!isFreeAgent) {
                if (!team.getPendencias().contains(team)) {
                    team.getPendencias().add(player);
                }
            } else if (!team.getPendencias().contains(team)) {
                GameContext.GameState.getProspectList().add(player);
            }
        }

        int rand = new Random().nextInt(100) + 1;
        int qualityScore = 5;
        // One roll from 1 to 100 drives quality and the star flag. A team with nivel below 19 and
        // reputacao up to 3 uses the first table at nivel 15 or more and the second below 15.
        // Every other team uses the third.
        if (team.getNivel() < 19 && team.getReputacao() <= 3) {
            if (team.getNivel() >= 15) {
                if (rand <= 2) {
                    qualityScore = 1;
                } else if (rand <= 5) {
                    qualityScore = 2;
                } else if (rand <= 4) {
                    qualityScore = 3;
                } else if (rand <= 10) {
                    qualityScore = 4;
                } else if (rand <= 30) {
                    qualityScore = 5;
                } else if (rand <= 65) {
                    qualityScore = 6;
                } else if (rand <= 90) {
                    qualityScore = 7;
                } else if (rand <= 95) {
                    qualityScore = 8;
                } else if (rand <= 98) {
                    qualityScore = 9;
                } else if (rand <= 100) {
                    qualityScore = 10;
                } else {
                    qualityScore = 1;
                }
            } else if (rand <= 4) {
                qualityScore = 1;
            } else if (rand <= 8) {
                qualityScore = 2;
            } else if (rand <= 15) {
                qualityScore = 3;
            } else if (rand <= 25) {
                qualityScore = 4;
            } else if (rand <= 50) {
                qualityScore = 5;
            } else if (rand <= 75) {
                qualityScore = 6;
            } else if (rand <= 95) {
                qualityScore = 7;
            } else if (rand <= 99) {
                qualityScore = 8;
            } else if (rand <= 100) {
                qualityScore = 9;
            } else {
                qualityScore = 1;
            }
        } else if (rand <= 2) {
            qualityScore = 1;
        } else if (rand <= 5) {
            qualityScore = 2;
        } else if (rand <= 4) {
            qualityScore = 3;
        } else if (rand <= 10) {
            qualityScore = 4;
        } else if (rand <= 25) {
            qualityScore = 5;
        } else if (rand <= 60) {
            qualityScore = 6;
        } else if (rand <= 80) {
            qualityScore = 7;
        } else if (rand <= 90) {
            qualityScore = 8;
        } else if (rand <= 98) {
            qualityScore = 9;
        } else if (rand <= 100) {
            qualityScore = 10;
        } else {
            qualityScore = 1;
        }

        player.quality = qualityScore;
        // Only a roll of 1 makes a star, and that roll lands in the lowest quality band of every
        // table.
        player.star = (rand == 1) ? true : false;
        player.age = new Random().nextInt(4) + 16;

        // Bands: 1 to 10 gives position 0, 11 to 30 gives 1, 31 to 50 gives 2, 51 to 80 gives 3,
        // 81 to 100 gives 4. A non-negative idx overrides the roll.
        int positionRand = new Random().nextInt(100) + 1;
        if (positionRand <= 10) {
            player.posicao = 0;
        } else if (positionRand <= 30) {
            player.posicao = 1;
        } else if (positionRand <= 50) {
            player.posicao = 2;
        } else if (positionRand <= 80) {
            player.posicao = 3;
        } else {
            player.posicao = 4;
        }

        if (idx >= 0) {
            player.posicao = idx;
        }
        int[] cr = Player.pickRandomPair(player.posicao);
        player.cr1 = cr[0];
        player.cr2 = cr[1];

        player.pais = team.getPais();
        // Nationality changes only when the position roll is exactly 1 and nivel is at least 18,
        // and only for the listed home codes. Each branch maps the 0 to 5 roll to a code; the
        // first branch's last case picks any code from 0 to 199.
        if (positionRand == 1 && team.getNivel() >= 18) {
            int countryRand = new Random().nextInt(6);
            if (team.getPais() == 29) {
                player.pais = countryRand == 0 ? 11 :
                        countryRand == 1 ? 43 :
                        countryRand == 2 ? 195 :
                        countryRand == 3 ? 150 :
                        countryRand == 4 ? 84 :
                        new Random().nextInt(200);
            } else if (team.getPais() == 3 || team.getPais() == 154 || team.getPais() == 85 || team.getPais() == 104 || team.getPais() == 72) {
                player.pais = countryRand == 0 ? 3 :
                        countryRand == 1 ? 154 :
                        countryRand == 2 ? 85 :
                        countryRand == 3 ? 104 :
                        countryRand == 4 ? 174 : 72;
            }
        }
        // A foreign player's quality is rerolled to 7 to 10, replacing the table result. If the
        // roll picked the team's own code, quality stays.
        if (player.pais != team.getPais()) {
            player.quality = new Random().nextInt(4) + 7;
        }
        if (name == null) {
            player.name = Player.randomName(player.pais);
        } else {
            player.name = name;
        }

        player.lado = new Random().nextInt(2);
        player.computeForca(team);
        player.computeSalary(team);
        player.computePotential();
        player.computeOverall();
        return player;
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

    public void setStar(Boolean star) {
        this.star = star;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public void setPotential(int potential) {
        this.potential = potential;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getForca() {
        return forca;
    }

    public int getSalario() {
        return salario;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getQuality() {
        return quality;
    }

    public int getFlagResId(Context ctx) {
        return ctx.getResources().getIdentifier("flag_" + Integer.toString(pais), "drawable", ctx.getPackageName());
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The increase depends on age plus a quality bonus. Progress above 1.0 converts into one
     * potential point per call while potential is below 100. Example: age 18, quality 7 and
     * progress 0.6 give 0.6 + 0.375 + 0.07 = 1.045, so potential rises by one and progress becomes
     * 0.045.
     */
    public void advanceProgress() {
        if (age <= 20) {
            double increase = 0.01;
            if (age <= 17) {
                increase = 0.5;
            } else if (age == 18) {
                increase = 0.375;
            } else if (age == 19) {
                increase = 0.35;
            } else if (age == 20) {
                increase = 0.125;
            }

            if (quality <= 3) {
                increase += 0.03;
            } else if (quality <= 6) {
                increase += 0.04;
            } else if (quality <= 8) {
                increase += 0.07;
            } else if (quality <= 10) {
                increase += 0.1;
            }

            progress += increase;
            if (progress > 1.0 && potential < 100) {
                potential++;
                progress -= 1.0;
            }
        }
    }

    /**
     * A roll of 0 to 4, plus an age bonus (0 outside 16 to 20), plus 1, plus quality. Example: age
     * 17, quality 6 and roll 2 give 2 + 35 + 1 + 6 = 44. Results above 100 are set to 95.
     */
    public void computePotential() {
        int bonus = 0;
        if (age == 16) {
            bonus = 15;
        } else if (age == 17) {
            bonus = 35;
        } else if (age == 18) {
            bonus = 55;
        } else if (age == 19) {
            bonus = 70;
        } else if (age == 20) {
            bonus = 75;
        }

        int pot = new Random().nextInt(5) + bonus + 1 + quality;
        if (pot < 1) {
            pot = 1;
        }
        if (pot > 100) {
            pot = 95;
        }
        potential = pot;
    }

    /**
     * Equals quality on rolls 1 to 15, quality minus 1 on 16 to 60 and quality plus 1 on 61 to
     * 100, then is clamped to 1 to 10. Example: quality 10 with roll 80 gives 11, which becomes
     * 10.
     */
    public void computeOverall() {
        int diff = 0;
        int rand = new Random().nextInt(100) + 1;
        if (rand <= 15) {
            diff = quality;
        } else if (rand <= 60) {
            diff = quality - 1;
        } else {
            diff = quality + 1;
        }

        if (diff < 1) {
            diff = 1;
        }
        if (diff > 10) {
            diff = 10;
        }
        overall = diff;
    }

    public Boolean getStar() {
        return star;
    }

    public int getOverall() {
        return overall;
    }

    public int getPotential() {
        return potential;
    }

    public double getProgress() {
        return progress;
    }

    public int getCr1() {
        return cr1;
    }

    public int getCr2() {
        return cr2;
    }

    public int getIdade() {
        return age;
    }

    public int getLado() {
        return lado;
    }

    public int getPais() {
        return pais;
    }

    public int getPosicao() {
        return posicao;
    }

    public void ageOneYear(Team team) {
        age++;
        int[] minQuality = {1, 4, 5, 6, 6, 6};
        if (team != null && age >= 20) {
            // reputacao indexes a six-entry table, so it is expected within 0 to 5. Example:
            // reputacao 2 requires quality 5.
            int required = minQuality[team.getReputacao()];
            int[] positions = team.countPositions(true);
            int[] limits = {3, 5, 5, 8, 6};
            // Signing also needs fewer than 30 players; if quality and position pass but the squad
            // is full, neither branch runs. A replacement prospect is created only while
            // pendencias number under 10.
            if (quality >= required && positions[posicao] < limits[posicao]) {
                if (team.getPlayerCount() < 30) {
                    PlayerFactory.addSignedPlayer(true, this, team);
                    if (team.getPendenciaCount() < 10) {
                        createPlayer(team, -1, null, 0, null, true);
                    }
                }
            } else if (!team.isAtivo()) {
                createPlayer(team, -1, this, 0, null, true);
            }
        }
    }

    /**
     * Sums a nivel term, a base from division or reputacao and a roll of 0 to 2. Stars add 9 plus
     * 0 to 2, then 23 is subtracted; results below 5 become 10, above 100 become 100. Example:
     * nivel 20 maps to 25, reputacao 4 gives 15, roll 1 gives 41, so forca is 18.
     */
    public void computeForca(Team team) {
        if (team != null) {
            int baseQuality = 0;
            int divisionAdj = 1;
            int div = team.getDivisao();
            int diff = team.getNivel();
            if (team.isUsaLimiteDivisao()) {
                baseQuality = divisionAdj;
                if (div == 1) {
                    baseQuality = 20;
                }
                if (div == 2) {
                    baseQuality = 15;
                }
                if (div == 3) {
                    baseQuality = 5;
                }
            } else {
                baseQuality = (team.getReputacao() == 1 || team.getReputacao() == 2 || team.getReputacao() == 3) ? 5 :
                        (team.getReputacao() == 4) ? 15 :
                                (team.getReputacao() == 5) ? 22 : divisionAdj;
            }
            // 16 to 18 go up by one, 19 becomes 21 and 20 to 25 become 25 to 30; anything above 25
            // becomes 0.
            if (diff > 15) {
                diff = diff == 16 ? 17 :
                        diff == 17 ? 18 :
                                diff == 18 ? 19 :
                                        diff == 19 ? 21 :
                                                diff == 20 ? 25 :
                                                        diff == 21 ? 26 :
                                                                diff == 22 ? 27 :
                                                                        diff == 23 ? 28 :
                                                                                diff == 24 ? 29 :
                                                                                        diff == 25 ? 30 : 0;
            }
            int forceValue = diff + baseQuality + new Random().nextInt(3);
            if (star.booleanValue()) {
                forceValue += 9;
                forceValue += new Random().nextInt(3);
            }
            forceValue -= 23;
            if (forceValue < 5) {
                forceValue = 10;
            }
            computePotential();
            computeOverall();
            if (forceValue > 100) {
                forceValue = 100;
            }
            // Set before computeValue and computeSalary, which both read getForca.
            setForca(forceValue);
            computeValue(team);
            computeSalary(team);
        }
    }

    /**
     * Base comes from the division, higher in priority countries, plus 50 above nivel 20, minus a
     * deduction for every position but 3. Half the base times twice forca, less 300 per year past
     * 32, plus 250 per forca point for stars, at least 500. A tenth of that is stored, times 4
     * when salaries are monthly. Example: priority country, division 1, position 3, forca 18, age
     * 25: 375 × 36 = 13500, giving 1350, or 5400 monthly.
     */
    public void computeSalary(Team team) {
        if (team != null) {
            int base = 450;
            if (team.isInPriorityCountry()) {
                int div = team.getDivisao();
                base = div == 1 ? 750 :
                        div == 2 ? 550 :
                                div == 3 ? 500 :
                                        div == 4 ? 450 :
                                                div == 5 ? 450 : 350;
            } else {
                int div = team.getDivisao();
                base = div == 1 ? 600 :
                        div == 2 ? 500 :
                                div == 3 ? 450 :
                                        div == 4 ? 400 :
                                                div == 5 ? 400 : 350;
            }
            if (team.getNivel() > 20) {
                base += 50;
            }
            if (posicao == 0) {
                base -= 70;
            } else if (posicao == 1) {
                base -= 30;
            } else if (posicao == 2) {
                base -= 40;
            } else if (posicao == 4) {
                base -= 50;
            }
            int scaled = (int) Math.round((double) base * 0.5);
            int salaryBase = getForca() * 2 * scaled;
            if (age >= 32) {
                salaryBase -= (age - 32) * 300;
            }
            if (star.booleanValue()) {
                salaryBase += getForca() * 250;
            }
            if (salaryBase < 500) {
                salaryBase = 500;
            }
            int weekly = (int) Math.round((double) salaryBase * 0.1);
            salario = GameContext.GameState.isSalarioMensal() ? weekly * 4 : weekly;
        }
    }

    /**
     * The square of twice forca times a factor, times 0.03, times quality, and 1.5 more at quality
     * 10. The factor is a nivel-based price plus an age term. Stars triple or double the price at
     * nivel 22 or 21 with region 0 and multiply it by 1.7 otherwise; position 4 adds 30 percent.
     */
    public void computeValue(Team team) {
        int countryCode = Country.valueOf("P" + Integer.toString(pais)).getRegion();
        int division = 0;
        if (team != null) {
            division = team.getNivel();
        }
        int baseValue = getForca() * 2 * (getForca() * 2);
        int price = 366;
        if (division >= 21) {
            price = 750;
        } else if (division >= 20) {
            price = 600;
        } else if (division >= 18) {
            price = 500;
        } else if (division >= 12) {
            price = 400;
        }
        if (star.booleanValue()) {
            if (division >= 22 && countryCode == 0) {
                price *= 3;
            } else if (division >= 21 && countryCode == 0) {
                price *= 2;
            } else {
                price = (int) Math.round((double) price * 1.7);
            }
        }
        if (posicao == 4) {
            price = (int) Math.round((double) price * 1.3);
        }
        // Raises the stored age field itself when below 16.
        if (age < 16) {
            age = 16;
        }
        // The age term falls with age and turns negative from 35; a factor of zero or less becomes
        // 60. Example: forca 18, nivel 20, age 25, quality 5: 1296 × (600 + 7 × 22) × 0.03 rounds
        // to 29316, so value is 146580.
        int adjustFactor = price + (age < 20 ? (32 - age) * 27 :
                (age <= 25 ? (32 - age) * 22 : age < 32 ? (32 - age) * 15 :
                        (age < 34 ? (34 - age) * 10 : 0 - (age - 34) * 50)));
        if (adjustFactor <= 0) {
            adjustFactor = 60;
        }
        int finalValue = (int) Math.round(baseValue * adjustFactor * 0.03);
        value = quality * finalValue;
        if (quality == 10) {
            value = (int) Math.round(value * 1.5);
        }
    }

    public void setCr1(int cr1) {
        this.cr1 = cr1;
    }

    public void setCr2(int cr2) {
        this.cr2 = cr2;
    }

    public void setIdade(int idade) {
        age = idade;
    }

    public void setLado(int lado) {
        this.lado = lado;
    }

    public void setPais(int pais) {
        this.pais = pais;
    }

    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }
}
