package components;

import app.data.TeamFile;

/**
 * Plain holder for one country entry; pais is the key RankingComparators.countryItemsByCountry
 * sorts on. Every field stays null or zero until its setter is called.
 */
public class CountryItem
{
  private String nome;
  private int pais;
  private String path;
  private TeamFile team;
  private String descricao;

  public void setDescricao(String descricao)
  {
    this.descricao = descricao;
  }

  public void setTeam(TeamFile team)
  {
    this.team = team;
  }

  public String getNome()
  {
    return nome;
  }

  public int getPais()
  {
    return pais;
  }

  public String getPath()
  {
    return path;
  }

  public TeamFile getTeam()
  {
    return team;
  }

  public String getDescricao()
  {
    return descricao;
  }

  public void setNome(String nome)
  {
    this.nome = nome;
  }

  public void setPais(int pais)
  {
    this.pais = pais;
  }

  public void setPath(String path)
  {
    this.path = path;
  }
}
