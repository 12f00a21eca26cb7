/*
 * Holds a title and subtitle pair; both start as empty strings rather than null, so the getters
 * return "" until set.
 */
package components;

public class Headline
{
  private String titulo = "";
  private String subtitulo = "";

  public Headline()
  {
  }

  public void setTitulo(String titulo)
  {
    this.titulo = titulo;
  }

  public void setSubtitulo(String subtitulo)
  {
    this.subtitulo = subtitulo;
  }

  public String getTitulo()
  {
    return titulo;
  }

  public String getSubtitulo()
  {
    return subtitulo;
  }

}
