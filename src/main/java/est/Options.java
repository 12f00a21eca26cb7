/*
 * The user's preferences as plain serializable fields with getters and setters. The setters store
 * values unchecked, so ranges such as velocidade's 100..2000 ms are left to callers. A fresh
 * instance starts at a 1000 ms delay, sounds on, contract renewal off and auto-save off.
 */
package est;

import java.io.Serializable;

/** The user's preferences, saved apart from the game in options.bcf. */
public class Options implements Serializable {

	/**
	 * The UID is fixed, so options.bcf files written earlier still load while the fields stay
	 * compatible. Changing it makes Java deserialization reject those files with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/** Delay between match minutes, 100..2000 ms. */
	private int velocidade = 1000;
	private int verJanelaSubs = 1;
	private int verMudancaTecnicos = 0;
	private boolean autoRenovaContrato = false;
	private boolean usaSons = true;
	/** 0 off, 1 every fourth turn, 2 every turn, 3 when a save is pending. */
	private int autoSalvar = 0;

	public Options() {
	}

	public int getVelocidade() {
		return velocidade;
	}

	public void setVelocidade(int velocidade) {
		this.velocidade = velocidade;
	}

	public int getVerJanelaSubs() {
		return verJanelaSubs;
	}

	public void setVerJanelaSubs(int verJanelaSubs) {
		this.verJanelaSubs = verJanelaSubs;
	}

	public int getVerMudancaTecnicos() {
		return verMudancaTecnicos;
	}

	public void setVerMudancaTecnicos(int verMudancaTecnicos) {
		this.verMudancaTecnicos = verMudancaTecnicos;
	}

	public boolean isAutoRenovaContrato() {
		return autoRenovaContrato;
	}

	public void setAutoRenovaContrato(boolean autoRenovaContrato) {
		this.autoRenovaContrato = autoRenovaContrato;
	}

	public boolean isUsaSons() {
		return usaSons;
	}

	public void setUsaSons(boolean usaSons) {
		this.usaSons = usaSons;
	}

	public int getAutoSalvar() {
		return autoSalvar;
	}

	public void setAutoSalvar(int autoSalvar) {
		this.autoSalvar = autoSalvar;
	}
}
