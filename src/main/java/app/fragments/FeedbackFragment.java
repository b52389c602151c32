/*
 * Runs the feedback form. The user enters an email, picks a feedback type from a spinner and may
 * add text. The submit button validates the input and starts a SendFeedbackTask, passing this
 * fragment as its result listener. The form is cleared as soon as the task starts, and onResult
 * later reports success with a toast or failure with a snackbar.
 */
package app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import com.dalsafen.lockerforinstagram.R;

import app.listener.ResultListener;
import app.locker.AppUtils;
import app.locker.ScanResult;
import app.task.SendFeedbackTask;

/**
 * Fragment with the form for sending feedback.
 */
public class FeedbackFragment extends Fragment implements ResultListener<ScanResult>{

	public EditText emailEdit;
	public TextView filePathView;
	public EditText otherEdit;
	public CheckBox logCheckBox;
	public Spinner feedbackTypeSpinner;
	public int selectedType = 0; // currently selected from spinner
	public Button submitButton;

	@Override
	public void onResume() {
		super.onResume();
		requireActivity().setTitle("Feedback");
	}

	/**
	 * Clears both text fields and sets a fresh adapter built from the default values, which
	 * replaces the spinner's items.
	 */
	public final void resetForm(){
		emailEdit.getText().clear();
		otherEdit.getText().clear();

		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.feedback_spinner_default_values, android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		feedbackTypeSpinner.setAdapter(arrayAdapter);
	}

	@Override
	public void onResult(ScanResult result) {
		AppUtils.hideKeyboard(requireActivity());

		// FAILED and FALIURE share one error message. Any other result shows nothing, though the
		// keyboard is still hidden.
		switch (result) {
		case SUCCESS:
			Toast.makeText(requireActivity(), getString(R.string.feedback_success), Toast.LENGTH_LONG).show();
			break;

		case FAILED:
		case FALIURE:
			Snackbar.make(submitButton, getString(R.string.feedback_error), Snackbar.LENGTH_SHORT).show();
			break;
		}

	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.feedback, parent, false);

		setHasOptionsMenu(true);
		emailEdit = rootView.findViewById(R.id.email_edit);
		filePathView = rootView.findViewById(R.id.file_path);
		otherEdit = rootView.findViewById(R.id.other_edit);
		logCheckBox = rootView.findViewById(R.id.log_chk);
		feedbackTypeSpinner = rootView.findViewById(R.id.feedbacktype_sppiner);
		submitButton = rootView.findViewById(R.id.submit);


		// Keeps the chosen position so the submit handler can read the matching item text.
		feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first problem: empty email, malformed email,
				// empty reason, then no network. Each problem gets its own snackbar.
				if (TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
					emailEdit.requestFocus();
					Snackbar.make(submitButton, getString(R.string.error_empty_email), Snackbar.LENGTH_SHORT).show();
					return;
				}
				if (!AppUtils.isValidEmail(emailEdit.getText().toString().trim())) {
					emailEdit.requestFocus();
					Snackbar.make(submitButton, getString(R.string.error_invalid_email), Snackbar.LENGTH_SHORT).show();
					return;
				}
				// The reason is the spinner item text joined directly to the extra text with no
				// separator, e.g. "Bug" and "crash" give "Bugcrash". It is empty only when both
				// parts are empty.
				String reason = (String) feedbackTypeSpinner.getItemAtPosition(selectedType) + otherEdit.getText().toString();
				if (TextUtils.isEmpty(reason)) {
					Snackbar.make(submitButton, getString(R.string.empty_reason), Snackbar.LENGTH_SHORT).show();
					return;
				}
				if (!AppUtils.isNetworkAvailable(requireActivity())) {
					Snackbar.make(submitButton, getString(R.string.no_network_available), Snackbar.LENGTH_SHORT).show();
					return;
				}

				SendFeedbackTask task = new SendFeedbackTask(requireActivity(), logCheckBox.isChecked(), FeedbackFragment.this);
				// Arguments are passed in the order reason, text of filePathView, email. The email
				// here is not trimmed, unlike in the checks above.
				task.execute(reason, filePathView.getText().toString(), emailEdit.getText().toString());
				// Runs right after the task starts, without waiting for its result.
				resetForm();
			}
		});
		return rootView;
	}

}
