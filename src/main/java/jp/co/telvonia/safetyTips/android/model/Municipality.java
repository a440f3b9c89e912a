package jp.co.telvonia.safetyTips.android.model;

import java.io.Serializable;

/**
 * 住所の一階層（都道府県・市区町村・町）
 */
public class Municipality implements Serializable, Localizable {

    private static final long serialVersionUID = 1L;

    /**
     * -1 until set (not found / no such level).
     */
    private int id = -1;
    private String name;
    private String localizedName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setLocalizedName(String name) {
        this.localizedName = name;
    }

    /**
     * The localized name, else the name, else "" (never null).
     */
    @Override
    public String localize() {
        if (localizedName != null) {
            return localizedName;
        }
        return name != null ? name : "";
    }

    /**
     * The id as text, the form in which ids are saved in the settings.
     */
    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
