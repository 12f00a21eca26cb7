/*
 * Holds one club as a team file stores it: identity, country and state, level, reputation,
 * colours, stadium, coach and squad, as plain fields behind getters and setters with no checks or
 * logic. Java serialization writes and reads the whole object, squad included, so its fields,
 * their types and the serialVersionUID decide which saved files still load.
 */
package app.data;

import app.editor.EditablePlayer;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team file (".ban"): the club as the editor writes it and the loader reads it. Its class name
 * and serialVersionUID fix the file format.
 */
public class TeamFile implements Serializable {
    /**
     * Java serialization compares this value with the one in the stream; changing it makes every
     * file written earlier fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 185L;

    private int vid = 0;
    /**
     * This class has no setter for id, so outside deserialization it keeps 0; the same holds for
     * corBase.
     */
    private int id = 0;
    /**
     * Strings start empty rather than null, so a getter returns null only if its setter was given
     * null.
     */
    private String nome = "";
    private int pais = 0;
    private int estado = 0;
    private int nivel = 0;
    private int reputacao = 0;
    private String corF = "#ffffff";
    private String corT = "#2d3690";
    private int corBase = 0;
    private String estadio = "";
    private int capacidade = 0;
    private String tecnico = "";
    private int tecNac = 0;
    private ArrayList<EditablePlayer> jogadores = new ArrayList<EditablePlayer>();
    private boolean valid = false;
    private String fileRef = "";

    public TeamFile() {
    }

    public int getVid() { return vid; }
    public void setVid(int vid) { this.vid = vid; }

    public int getId() { return id; }

    public String getNome() { return nome; }
    public void setNome(String nome) { this.nome = nome; }

    /** Name used by the name comparator. */
    public String getNomep() { return nome; }

    public int getPais() { return pais; }
    public void setPais(int pais) { this.pais = pais; }

    public int getEstado() { return estado; }
    public void setEstado(int estado) { this.estado = estado; }

    public int getNivel() { return nivel; }
    public void setNivel(int nivel) { this.nivel = nivel; }

    public int getReputacao() { return reputacao; }
    public void setReputacao(int reputacao) { this.reputacao = reputacao; }

    /** Background colour, "#RRGGBB". */
    public String getCorF() { return corF; }
    /**
     * setCor1 writes the background colour that getCorF reads, and setCor2 the text colour that
     * getCorT reads; neither checks the "#RRGGBB" form.
     */
    public void setCor1(String cor) { this.corF = cor; }

    /** Text colour, "#RRGGBB". */
    public String getCorT() { return corT; }
    public void setCor2(String cor) { this.corT = cor; }

    public int getCorBase() { return corBase; }

    public String getEstadio() { return estadio; }
    public void setEstadio(String estadio) { this.estadio = estadio; }

    public int getCapacidade() { return capacidade; }
    public void setCapacidade(int capacidade) { this.capacidade = capacidade; }

    public String getTecnico() { return tecnico; }
    public void setTecnico(String tecnico) { this.tecnico = tecnico; }

    public int getTecNac() { return tecNac; }
    public void setTecNac(int tecNac) { this.tecNac = tecNac; }

    /**
     * Returns the live list, not a copy: adding or removing players through it changes the squad
     * that gets saved.
     */
    public ArrayList<EditablePlayer> getJogadores() { return jogadores; }

    public boolean isValid() { return valid; }
    public void setValid(boolean valid) { this.valid = valid; }

    public String getFileRef() { return fileRef; }
    public void setFileRef(String fileRef) { this.fileRef = fileRef; }
}
