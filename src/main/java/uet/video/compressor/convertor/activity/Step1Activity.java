/*
 * Fills the shared onboarding_step layout with the welcome title and text, and hands over to the
 * first-run language list when Continue is tapped.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import uet.video.compressor.convertor.R;

/**
 * First onboarding step: a welcome page. Continue opens the first-run language list.
 */
public class Step1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_step);
        ((TextView) findViewById(R.id.stepTitle)).setText(R.string.welcome_to);
        ((TextView) findViewById(R.id.stepText)).setText(R.string.step1_desc);
        findViewById(R.id.btnContinue).setOnClickListener(v -> onContinue());
    }

    private void onContinue() {
        startActivity(new Intent(this, ChangeLanguageFirstOpen.class));
        // Finishing here takes the welcome page off the back stack, so back from the language list
        // does not reopen it.
        finish();
    }
}
