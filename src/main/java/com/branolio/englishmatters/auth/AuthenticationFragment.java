package com.branolio.englishmatters.auth;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branolio.englishmatters.MainApplication;
import com.branolio.englishmatters.library.operation.SignIn;

import javax.inject.Inject;

/**
 * The sign-in dialog: user name, password and a "Sign in" button that asks the activity, an
 * ISignInHandler, to sign in.
 */
public class AuthenticationFragment extends DialogFragment
{
	@Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
	@Inject AuthProgressDialogFactory _authProgressDialogFactory;

	private EditText _userNameField;
	private EditText _passwordField;
	private TextView _errorView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().setTitle("Sign in");
		Context context = getActivity();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		_userNameField = new EditText(context);
		_userNameField.setHint("User name");
		_userNameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		layout.addView(_userNameField);

		_passwordField = new EditText(context);
		_passwordField.setHint("Password");
		_passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(_passwordField);

		_errorView = new TextView(context);
		_errorView.setVisibility(View.GONE);
		layout.addView(_errorView);

		Button signInButton = new Button(context);
		signInButton.setText("Sign in");
		signInButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				signIn();
			}
		});
		layout.addView(signInButton);
		return layout;
	}

	/** Shows why the sign-in failed; the dialog stays open for another try. */
	public void showError(String message)
	{
		_errorView.setText(message);
		_errorView.setVisibility(View.VISIBLE);
	}

	private void signIn()
	{
		String userName = _userNameField.getText().toString().trim();
		String password = _passwordField.getText().toString();

		// An empty field is reported on the field itself and sends no request.
		if (userName.isEmpty())
		{
			_userNameField.setError("Enter your user name");
			return;
		}
		if (password.isEmpty())
		{
			_passwordField.setError("Enter your password");
			return;
		}

		_errorView.setVisibility(View.GONE);
		SignIn signIn = ((ISignInHandler) getActivity()).signIn(userName, password);
		if (signIn == null)
		{
			// The activity retries once the running operation is removed; that sign-in is not ours to watch.
			dismiss();
			return;
		}

		ProgressDialog progressDialog = _authProgressDialogFactory.create(getActivity());
		progressDialog.show();
		signIn.getRemovedSignal().addOnce(_authenticationHandlerFactory.create(this, progressDialog));
	}
}
