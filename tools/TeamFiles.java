// Generates the game's data assets, deterministically (fixed seed), with made-up names:
//  - src/main/assets/ok_bra.txt: the name list that Player.randomName reads by index (1..33764);
//  - src/main/assets/teams/*.ban: serialized app.data.TeamFile team files (version 185).
// Run from the project root:
//   javac -d /tmp/tf src/main/java/app/data/TeamFile.java src/main/java/app/editor/EditablePlayer.java
//   java -cp /tmp/tf tools/TeamFiles.java
// Rerun whenever TeamFile or EditablePlayer change: the files hold their class names and fields.
import app.data.TeamFile;
import app.editor.EditablePlayer;
import java.io.*;
import java.nio.file.*;
import java.util.*;

public class TeamFiles {
    static final Random RND = new Random(185);
    static final String C = "bcdfglmnprstvz", V = "aeiou";

    // Countries: code, number of teams, level of the best team. Countries with 40 teams are offered
    // (20+); the others fill the international draws (LeagueStage, EliteStage, CupStage and Swiss country lists).
    static final int[][] COUNTRIES = {
        {29, 40, 23}, {11, 40, 21}, {150, 8, 15}, {46, 8, 15}, {60, 8, 14}, {151, 8, 14},
        {97, 40, 24}, {65, 40, 24}, {3, 40, 23}, {104, 40, 23}, {72, 12, 21}, {85, 12, 19}, {154, 12, 19},
        {195, 8, 14}, {42, 8, 14}, {26, 8, 13}, {198, 8, 13},
        // The other European countries of the continental cups' lists (LeagueStage, EliteStage); Israel
        // (103) is of Asia's region and left out.
        {162, 8, 17}, {193, 8, 15}, {78, 8, 15}, {160, 8, 14}, {62, 8, 15}, {21, 8, 17}, {159, 8, 15}, {192, 8, 17},
        {15, 8, 15}, {52, 8, 15}, {31, 8, 12}, {88, 8, 12}, {171, 8, 14}, {179, 8, 15}, {152, 8, 15}, {180, 8, 16},
        {76, 8, 12}, {142, 8, 14}, {27, 8, 12}, {54, 8, 15}, {44, 8, 12}, {40, 8, 12}, {25, 8, 12}, {64, 8, 12},
        {16, 8, 12}, {63, 8, 12}, {134, 8, 12}, {70, 8, 12}, {102, 8, 12}};
    // Brazilian states (StateLeague: 6+ teams make a state league): 16 SP, 6 RJ, MG, RS and PR.
    static final int[] STATES = {25, 16, 18, 6, 10, 6, 22, 6, 17, 6};
    // Squad: position (0 GK, 1 side-back, 2 centre-back, 3 midfield, 4 attack); the first 11 start.
    static final int[] SQUAD = {0, 1, 1, 2, 2, 3, 3, 3, 3, 4, 4, 0, 1, 2, 3, 3, 4, 4};
    // Characteristic pairs per position, hex digits cr1 cr2 (as Player.pickRandomPair).
    static final String[] CR = {"0301201231", "6a6dabad", "7a7c75ad", "4b499bb9484d7a7b757dadab", "95d9899d985d"};
    static final String[][] COLORS = {{"#c62828", "#ffffff"}, {"#1565c0", "#ffffff"}, {"#2e7d32", "#ffffff"},
        {"#f9a825", "#000000"}, {"#000000", "#ffffff"}, {"#ffffff", "#000000"}, {"#6a1b9a", "#ffffff"},
        {"#ef6c00", "#000000"}, {"#00838f", "#ffffff"}, {"#8d6e63", "#ffffff"}};

    // A plain made-up name of 2 or 3 syllables.
    static String name() {
        StringBuilder s = new StringBuilder();
        for (int i = 2 + RND.nextInt(2); i > 0; i--) {
            s.append(C.charAt(RND.nextInt(C.length()))).append(V.charAt(RND.nextInt(V.length())));
        }
        s.setCharAt(0, Character.toUpperCase(s.charAt(0)));
        return s.toString();
    }

    public static void main(String[] args) throws IOException {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 33765; i++) {
            names.append(name()).append('\n');
        }
        Files.write(Paths.get("src/main/assets/ok_bra.txt"), names.toString().getBytes("UTF-8"));

        Path dir = Paths.get("src/main/assets/teams");
        Files.createDirectories(dir);
        Set<String> used = new HashSet<>();
        for (int[] c : COUNTRIES) {
            List<Integer> states = new ArrayList<>();
            for (int s = 0; c[0] == 29 && s < STATES.length; s += 2) {
                states.addAll(Collections.nCopies(STATES[s + 1], STATES[s]));
            }
            Collections.shuffle(states, RND);
            for (int k = 0; k < c[1]; k++) {
                String nome;
                do {
                    nome = name() + (k % 3 == 0 ? " FC" : k % 3 == 1 ? " EC" : " SC");
                } while (!used.add(nome));
                int nivel = Math.max(1, c[2] - k * 16 / 40), rep = Math.min(5, Math.max(1, (nivel - 2) / 4));
                String[] cor = COLORS[RND.nextInt(COLORS.length)];
                TeamFile t = new TeamFile();
                t.setVid(185);
                t.setFileRef(String.format("p%d_%02d", c[0], k + 1));
                t.setNome(nome);
                t.setPais(c[0]);
                t.setEstado(states.isEmpty() ? 0 : states.get(k));
                t.setNivel(nivel);
                t.setReputacao(rep);
                t.setCor1(cor[0]);
                t.setCor2(cor[1]);
                t.setEstadio("Arena " + name());
                t.setCapacidade(3000 + nivel * 3000);
                t.setTecnico(name() + " " + name());
                t.setTecNac(c[0]);
                for (int i = 0; i < SQUAD.length; i++) {
                    EditablePlayer p = new EditablePlayer();
                    String cr = CR[SQUAD[i]];
                    int pair = RND.nextInt(cr.length() / 2) * 2;
                    p.setNome(name());
                    p.setPais(c[0]);
                    p.setIdade(18 + RND.nextInt(16));
                    p.setPosicao(SQUAD[i]);
                    p.setLado(SQUAD[i] == 1 ? i % 2 : RND.nextInt(4) / 3);
                    p.setCr1(Character.digit(cr.charAt(pair), 16));
                    p.setCr2(Character.digit(cr.charAt(pair + 1), 16));
                    p.setStatus(i < 11 ? 1 : 0);
                    p.setEstrela(rep >= 4 && (i == 9 || i == 7));
                    p.setTopMundial(rep == 5 && i == 9);
                    t.getJogadores().add(p);
                }
                t.setValid(true);
                try (ObjectOutputStream out = new ObjectOutputStream(
                        Files.newOutputStream(dir.resolve(t.getFileRef() + ".ban")))) {
                    out.writeObject(t);
                }
            }
        }
    }
}
