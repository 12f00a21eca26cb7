package components;

import java.util.Random;

/**
 * Plain player attributes in public fields; form starts at a random 0 or 1, since nextInt(2)
 * returns only those two values.
 */
public class PlayerData
{
    public int posicao;
    public String name = null;
    public int price = 20;
    public int estrela = 0;
    public int injuryDays = 0;
    public int form = new Random().nextInt(2);
    public int morale;
    public int fitness = 1;
    public int stamina;
    public int goals = 0;
    public int forca = 0;
    public int age;
    public int skill;
    public int pais;
}
