package model;

import app.billing.LocaleUtils;

/**
 * One entry of the language lists: a code from LocaleUtils.languageCodes, its display name and
 * whether it is the checked one. Items sort by display name.
 */
public class LanguageItem implements Comparable<LanguageItem> {
    private final String code;
    private final String name;
    private boolean selected;

    public LanguageItem(String code) {
        this.code = code;
        this.name = nameOf(code);
    }

    private static String nameOf(String code) {
        for (int i = 0; i < LocaleUtils.languageCodes.length; i++) {
            if (LocaleUtils.languageCodes[i].equals(code)) {
                return LocaleUtils.languageNames[i];
            }
        }
        return code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(LanguageItem other) {
        return name.compareToIgnoreCase(other.name);
    }
}
