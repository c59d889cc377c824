package listener;

import model.LanguageItem;

/** Told which language row of the list was tapped. */
public interface OnLanguageSelectedListener {
    void onLanguageSelected(LanguageItem language);
}
