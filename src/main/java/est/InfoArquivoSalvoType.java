package est;

import java.io.Serializable;

/** Header of a save (the .ai8 file): season, team, coach, next match and the path of the state. */
public class InfoArquivoSalvoType implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Season counter (1 = 2018). */
	private Integer a;
	/** Team name. */
	private String n;
	/** Coach name. */
	private String tc;
	/** Next match text. */
	private String i;
	/** Full path of the .s18 state file. */
	private String path;

	public InfoArquivoSalvoType() {
	}

	public Integer getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getTc() {
		return tc;
	}

	public void setTc(String tc) {
		this.tc = tc;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
