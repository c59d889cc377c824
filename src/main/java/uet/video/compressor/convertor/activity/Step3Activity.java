package uet.video.compressor.convertor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import uet.video.compressor.convertor.R;

/**
 * Last onboarding step. Continue opens the home screen as the root of a new task, so back from
 * home does not return to the onboarding.
 */
public class Step3Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_step);
        ((TextView) findViewById(R.id.stepTitle)).setText(R.string.step3_title);
        ((TextView) findViewById(R.id.stepText)).setText(R.string.step3_desc);
        findViewById(R.id.btnContinue).setOnClickListener(v -> onContinue());
    }

    private void onContinue() {
        Intent intent = new Intent(this, MainScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
