/*
 * Keeps three parallel fixed arrays of nine entries (names, abbreviations and integer values), all
 * addressed by the same index. Indices must be 0 to 8, or ArrayIndexOutOfBoundsException is
 * thrown. The array getters return the live arrays, so writes through them change this table.
 */
package components;

public class SlotTable
{
  private String[] nomes = new String[9];
  private String[] abreviacoes = new String[9];
  private int[] valores = new int[9];

  public void setValorAt(int valor, int indice)
  {
    this.valores[indice] = valor;
  }

  public String getNomeAt(int indice)
  {
    return nomes[indice];
  }

  public String getAbreviacaoAt(int indice)
  {
    return abreviacoes[indice];
  }

  public int getValorAt(int indice)
  {
    return valores[indice];
  }

  public void setNomeAt(String nome, int indice)
  {
    this.nomes[indice] = nome;
  }

  public void setAbreviacaoAt(String abreviacao, int indice)
  {
    this.abreviacoes[indice] = abreviacao;
  }

  public String[] getNomes()
  {
    return nomes;
  }

  public String[] getAbreviacoes()
  {
    return abreviacoes;
  }

  public int[] getValores()
  {
    return valores;
  }
}
