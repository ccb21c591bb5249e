/*
 * Non-cancelable dialog that collects a name, an email and a feed suggestion and sends them
 * through the activity's SuggestFeedTask. onCreateDialog builds the form in code and gives Send a
 * listener that does nothing. onStart then replaces the Send button's click handler, so submit()
 * runs without the dialog closing and the form stays open when validation fails. onAttach takes
 * the host as a SuggestCancelListener, which the Cancel button notifies before dismissing.
 */
package info.lanletec.newsfeedutil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.feed.FeedUtils;

public class SuggestFeedDialog extends DialogFragment {

    /**
     * Set in onCreateDialog; submit() and the Send handler use it for validation, toasts and error
     * logging.
     */
    NewsFeedBaseActivity activity;

    // Empty listener to override the button click to prevent dialog from closing. Button is reset after the fragment starts
    private static final class EmptyClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Implemented by the host activity, which is told when the user presses Cancel.
     */
    interface SuggestCancelListener {
        void onCancel();
    }

    /**
     * Created in onCreateDialog; submit() reads all four, so it can only work after the form has
     * been built.
     */
    private CheckBox termsCheckBox;
    private EditText nameField, emailField, suggestionField;
    /**
     * Stays null if the host does not implement SuggestCancelListener; the Cancel button checks
     * for that.
     */
    SuggestCancelListener cancelListener;

    /**
     * A blank name, email or suggestion, or an unchecked terms box, shows a toast and sends
     * nothing. Otherwise the task starts only when the network is connected, and an offline toast
     * is shown if it is not.
     */
    static void submit(SuggestFeedDialog dialog) {
        final String name = dialog.nameField.getText().toString();
        final String email = dialog.emailField.getText().toString();
        final String suggestion = dialog.suggestionField.getText().toString();
        final boolean termsChecked = dialog.termsCheckBox.isChecked();
        if (dialog.activity.isNullOrBlank(name) || dialog.activity.isNullOrBlank(email)
                || dialog.activity.isNullOrBlank(suggestion) || !termsChecked) {
            dialog.activity.showToast(Toast.LENGTH_LONG, "All fields are required!");
        } else {
            final NewsFeedBaseActivity activity = dialog.activity;
            if (FeedUtils.isNetworkConnected(activity)) {
                // The dialog stays open here, and the task receives it along with the three
                // values.
                activity.new SuggestFeedTask(name, email, suggestion, dialog).execute(new Void[0]);
            } else {
                activity.showToast(Toast.LENGTH_LONG, activity.getString(R.string.offline));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is logged, not fatal; the cast in the catch
        // still throws if the host is not a NewsFeedBaseActivity either.
        try {
            cancelListener = (SuggestCancelListener) context;
        } catch (ClassCastException e) {
            ((NewsFeedBaseActivity) context).logError();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Back presses and outside touches cannot close the dialog, so only the buttons can.
        setCancelable(false);
        activity = (NewsFeedBaseActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // If building the form fails, the error is logged and a dialog is still created from
        // whatever the builder holds.
        try {
            ScrollView scrollView = new ScrollView(activity);
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(activity.paddingLarge, activity.paddingLarge, activity.paddingLarge, activity.paddingLarge);
            // These params are applied only to the suggestion field.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(activity.spacingSmall, activity.paddingVertical, activity.spacingSmall, activity.spacingSmall);
            String introText = getString(R.string.suggest_feed_intro);
            final TextView introductionTextView = new TextView(activity);
            introductionTextView.setText(introText);
            introductionTextView.setPadding(activity.paddingVertical, activity.paddingVertical, activity.paddingVertical, activity.paddingVertical);
            nameField = new EditText(activity);
            nameField.setHint("Your Name");
            nameField.setSingleLine();
            nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            nameField.setPadding(activity.paddingVertical, activity.paddingLarge, activity.paddingVertical, activity.paddingLarge);
            emailField = new EditText(activity);
            emailField.setHint("Your Email");
            emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            emailField.setPadding(activity.paddingVertical, activity.paddingVertical, activity.paddingVertical, activity.paddingVertical);
            suggestionField = new EditText(activity);
            suggestionField.setHint("Your Suggestion");
            suggestionField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            suggestionField.setPadding(activity.paddingMedium, activity.paddingLarge, activity.paddingMedium, activity.paddingLarge);
            suggestionField.setLayoutParams(layoutParams);
            termsCheckBox = new CheckBox(activity);
            termsCheckBox.setText(Html.fromHtml("By submitting your details, you agree to our <a href='https://www.newsapp.example/about/terms'>Terms of Service</a>" +
                    " and <a href='https://www.newsapp.example/about/privacy'>Privacy Policy</a>."));
            termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
            termsCheckBox.setChecked(true);
            termsCheckBox.setVisibility(View.GONE); // Hidden and pre-checked, so the terms check in submit() always passes
            linearLayout.addView(introductionTextView);
            linearLayout.addView(nameField);
            linearLayout.addView(emailField);
            linearLayout.addView(suggestionField);
            linearLayout.addView(termsCheckBox);
            scrollView.addView(linearLayout);
            builder.setTitle("Suggest a feed");
            builder.setCancelable(false);
            builder.setView(scrollView);
            // Placeholder listener; onStart replaces the button's view click handler, and that
            // replacement skips the builder's dismiss after a click.
            builder.setPositiveButton("Send", new EmptyClickListener());
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The host is notified before the dialog closes.
                    if (cancelListener != null) cancelListener.onCancel();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            activity.logError();
        }
        return builder.create();
    }

    // Called once the fragment is visible. Removes auto-dismiss from positive button
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog d = (AlertDialog)getDialog();
        // The Send handler is wired only when a dialog exists.
        if(d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the button's own click listener skips AlertDialog's dismiss after a click,
            // so failed validation leaves the form open.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        submit(SuggestFeedDialog.this);
                    } catch (Exception e) {
                        // Any exception from submit, such as a form field that was never created,
                        // is logged instead of crashing.
                        activity.logError();
                    }
                }
            });
        }
    }

}
