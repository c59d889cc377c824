/*
 * Reuses the onboarding_step layout with the second step's title and text, and moves the flow on
 * to the third step when Continue is tapped.
 */
package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import uet.video.compressor.convertor.R;

/**
 * Second onboarding step, opened by ChangeLanguageFirstOpen; Continue opens Step3Activity.
 */
public class Step2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_step);
        ((TextView) findViewById(R.id.stepTitle)).setText(R.string.step2_title);
        ((TextView) findViewById(R.id.stepText)).setText(R.string.step2_desc);
        findViewById(R.id.btnContinue).setOnClickListener(v -> onContinue());
    }

    private void onContinue() {
        startActivity(new Intent(this, Step3Activity.class));
        // The step closes as the next one opens, so back from Step3Activity skips past it.
        finish();
    }
}
