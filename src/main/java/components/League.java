package components;

import android.content.Context;

import com.pelbenor.app.MainActivity;
import com.pelbenor.app.R;

/**
 * A league row of the start options: the country's name, a detail line and whether the player
 * takes part. The statics give a country's name from its code.
 */
public class League {

    private String nome;
    private String detail;
    private int pais;
    private boolean selected = false;

    public League() {
    }

    public static String getCountryName(int pais) {
        String[] names = MainActivity.getContext().getResources().getStringArray(R.array.country_names);
        return pais >= 0 && pais < names.length ? names[pais] : "";
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescription() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getPais() {
        return this.pais;
    }

    public void setPais(int pais) {
        this.pais = pais;
    }

    public int getFlagResId(Context context) {
        return context.getResources().getIdentifier("flag_" + this.pais, "drawable", context.getPackageName());
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
