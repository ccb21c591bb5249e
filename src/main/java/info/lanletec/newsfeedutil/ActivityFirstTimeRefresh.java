/*
 * Decides at launch whether the EULA has been accepted. After it initializes Firebase and applies
 * the saved night mode, an accepted EULA sends the user straight to ActivityMainn and finishes
 * this activity. Otherwise the agreement layout is shown: the screen size is saved to appSettings
 * and ClearArticlesTask is started. The text views are styled for the current theme; one opens an
 * EulaDialog and another starts ActivitySplashScreen. When the first-time flag is false, the
 * acknowledgement text becomes an upgrade notice.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import util.Utils;

public class ActivityFirstTimeRefresh extends NewsFeedBaseActivity {


    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();

        // initializeApp(Context) method to initialize Firebase services.
        FirebaseApp.initializeApp(this);

        // Defaults to true when the preference has never been written; final so the click listener
        // below can read it.
        final boolean isFirstTimeRefresh = prefs.getBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", true);

        // Night Mode
        String defaultMode = getString(R.string.pref_night_mode_off_value);
        // Falls back to the night-mode-off value when nothing is stored.
        String prefMode = prefs.getString(getString(R.string.pref_night_mode_key), defaultMode);

        // Applied before either branch runs.
        applyNightMode(prefMode);

        String.valueOf(isFirstTimeRefresh);
        String versionName = appInfo.getPackageInfo2().versionName;

        try {

            // eulaKey comes from the base class; a missing entry counts as not agreed.
            boolean eulaAgreed = prefs.getBoolean(eulaKey, false);

            if (eulaAgreed) {

                startActivity(new Intent(ActivityFirstTimeRefresh.this, ActivityMainn.class));
                // finish removes this screen, so Back does not return to it.
                finish();
            } else {

                setContentView(2131558434);

                // Device and Settings
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;
                String screenSize = width + "x" + height;

                // Saved before refreshAppInfo is called.
                appSettings.setScreenSize(screenSize);
                appSettings.refreshAppInfo();

                new ClearArticlesTask(this, false).execute();

                TextView appTitleTextView = findViewById(2131361904);
                appTitleTextView.setTypeface(Utils.loadRobotoBold(this));

                TextView eulaTitleTextView = findViewById(2131361905);
                eulaTitleTextView.setTypeface(Utils.loadRobotoBold(this));

                TextView textAcknowledgeTextView = findViewById(2131361910);
                textAcknowledgeTextView.setTypeface(Utils.loadRobotoBold(this));

                TextView introTextView = findViewById(2131361909);
                // append keeps the layout's intro text and adds a space, the EULA title, a period
                // and the TOC title.
                introTextView.append(" " +
                        getString(R.string.dialog_EULA_title) + ". " +
                        getString(R.string.dialog_toc_title));

                TextView readEulaTextView = findViewById(2131361908);
                readEulaTextView.setTypeface(Utils.loadRobotoBold(this));
                readEulaTextView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {

                                // A new EulaDialog is built on each tap.
                                new EulaDialog(ActivityFirstTimeRefresh.this).show();
                            }
                        });

                String termsHtml = "<br><br>By clicking \"Agree and Start\" you agree to this app's EULA, and to our <a href='https://www.newsapp.example/about/terms'>Terms of Service</a> and <a href='https://www.newsapp.example/about/privacy'>Privacy Policy</a>.<br><br>";

                TextView termsTextView = findViewById(2131361906);
                // buildLinkSpannable turns the HTML into styled text with links, and
                // LinkMovementMethod makes those links respond to taps.
                termsTextView.setText(buildLinkSpannable(termsHtml));
                termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

                TextView readTermsTextView = findViewById(2131361907);
                readTermsTextView.setTypeface(Utils.loadRobotoBold(this));
                readTermsTextView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {

                                // Whatever the flag, the tap starts ActivitySplashScreen and
                                // finishes this screen.
                                if (!isFirstTimeRefresh) {
                                    startActivity(new Intent(ActivityFirstTimeRefresh.this, ActivitySplashScreen.class));
                                    finish();

                                } else {
                                    startActivity(new Intent(ActivityFirstTimeRefresh.this, ActivitySplashScreen.class));
                                    finish();
                                }
                            }
                        });


                // There are three cases. Dark mode gets the black ripple with white text, light
                // mode the plain ripple with black text, and any other mode the no-alpha ripple
                // with black text.
                if (CountryChecker.isDarkMode(this)) {

                    readEulaTextView.setBackgroundResource(R.drawable.ripple2_nolog_black);
                    readTermsTextView.setBackgroundResource(R.drawable.ripple2_nolog_black);

                    readEulaTextView.setTextColor(Color.WHITE);
                    readTermsTextView.setTextColor(Color.WHITE);

                } else if (CountryChecker.isLightMode(this)) {

                    readEulaTextView.setBackgroundResource(R.drawable.ripple2_nolog);
                    readTermsTextView.setBackgroundResource(R.drawable.ripple2_nolog);

                    readEulaTextView.setTextColor(Color.BLACK);
                    readTermsTextView.setTextColor(Color.BLACK);

                } else {

                    readEulaTextView.setBackgroundResource(R.drawable.ripple2_noalpha);
                    readTermsTextView.setBackgroundResource(R.drawable.ripple2_noalpha);

                    readEulaTextView.setTextColor(Color.BLACK);
                    readTermsTextView.setTextColor(Color.BLACK);
                }


                // getDimension returns pixels as a float, truncated here to int. The same value
                // pads all four sides of both views.
                int dp_2_pt = (int) getResources().getDimension(R.dimen.dp_2_pt);

                readEulaTextView.setPadding(dp_2_pt, dp_2_pt, dp_2_pt, dp_2_pt);
                readTermsTextView.setPadding(dp_2_pt, dp_2_pt, dp_2_pt, dp_2_pt);

                // Only when the first-time flag is false does the acknowledgement title change to
                // the upgrade message.
                if (!isFirstTimeRefresh) {
                    textAcknowledgeTextView.setText("Upgraded Successfully!");
                    getString(R.string.version_name);
                }
            }

        } catch (Exception e) { }
    }
}
