/*
 * Lets the user pick the app language from a list and applies it by restarting at MainScreen.
 * onCreate builds one LanguageItem per code in LocaleUtils.languageCodes, sorts them, marks the
 * saved language and hands the list to a FlagListAdapter, which reports taps back through
 * onLanguageSelected. Confirm reads the first selected item, stores it with
 * LocaleUtils.setLanguage, finishes the task's activities and starts MainScreen.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnLanguageSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import picker.ui.FlagListAdapter;

import model.LanguageItem;

import app.billing.AppPrefs;
import app.billing.LocaleUtils;

import uet.video.compressor.convertor.R;

public class ChangeLanguageActivity extends BaseActivity implements OnLanguageSelectedListener{
    RecyclerView recyclerView;
    FlagListAdapter adapter;

    View confirmButton;
    /**
     * Raw list of LanguageItem objects; onLanguageSelected flips the selected flag on these same
     * objects and then notifies the adapter.
     */
    public List languages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);

        recyclerView = findViewById(R.id.languageRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        for (String languageCode : LocaleUtils.languageCodes) {
            languages.add(new LanguageItem(languageCode));
        }

        // Sorting uses LanguageItem's natural ordering, and the field is replaced by the sorted
        // copy before the adapter is built.
        languages = (List) languages.stream().sorted().collect(Collectors.toList());

        // Apply the selected language
        String lang = LocaleUtils.getSavedLanguage(getApplicationContext());
        // Matching ignores case and stops at the first hit; if the saved code matches no item,
        // nothing starts selected and confirm falls back to "en".
        for (LanguageItem item : (List<LanguageItem>) languages) {
            if (lang.equalsIgnoreCase(item.getCode())) {
                item.setSelected(true); // mark as selected
                break;
            }
        }

        this.adapter = new FlagListAdapter(getApplicationContext(), languages, this);
        recyclerView.setAdapter(adapter);

        FrameLayout adContainerView = findViewById(R.id.adContainer2);
        loadBannerAd(adContainerView, getString(R.string.banner_home_footer));

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmClicked(View view) {
        applyLanguageAndRestart();
    }

    private void applyLanguageAndRestart() {
        // Used when no item is selected, for example when the saved language matched no code and
        // the user never tapped a row.
        String lang = "en";
        for (LanguageItem item : (List<LanguageItem>) languages) {
            if(item.isSelected()){
                lang = item.getCode();
                break;
            }
        }

        // Apply the new language
        LocaleUtils.setLanguage(getApplicationContext(), lang);
        // Every activity in this task is finished first, so the old screens, still in the previous
        // language, do not stay on the back stack under the new MainScreen.
        finishAffinity();
        // Reopen the main screen so the new language takes effect
        Intent intent = new Intent(ChangeLanguageActivity.this, MainScreen.class);
        startActivity(intent);
    }

    @Override
    public void hideAdContainer(){
        try{
            findViewById(R.id.adContainer2).setVisibility(View.GONE);
        }catch (Exception e){
            //ignore
        }
    }

    @Override
    public void showAdContainer(){
        try{
            if(!AppPrefs.isAllowed(this))
                findViewById(R.id.adContainer2).setVisibility(View.VISIBLE);
        }catch (Exception e){
            //ignore
        }
    }

    @Override
    public void onLanguageSelected(LanguageItem language) {
        // Only items whose code equals the tapped code, ignoring case, end up selected, so the
        // list keeps a single choice; notifyDataSetChanged then redraws every row.
        for (LanguageItem item : (List<LanguageItem>) languages) {
            if (item.getCode().equalsIgnoreCase(language.getCode())) {
                item.setSelected(true); // mark as selected
            } else {
                item.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
