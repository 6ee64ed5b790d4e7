/*
 * Signs a user in by checking an email and password locally and passing them to ApiLoginRegister.
 * The click handler checks, in order, for an empty email, a badly formed email and an empty
 * password, and shows one Alerter banner for the first failure only. A visible SpinKitView marks a
 * request in flight and blocks further submits until a callback hides it. On success the screen
 * closes with onBackPressed, returning to whatever opened it. Every callback skips view changes
 * unless the inherited active flag is set.
 */
package com.obnotra.netflix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.github.ybq.android.spinkit.SpinKitView;
import com.obnotra.netflix.R;
import com.obnotra.netflix.api.ApiLoginRegister;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.tapadoo.alerter.Alerter;

public class LoginActivity extends BaseActivity {

    private EditText emailEt;
    private EditText passwordEt;
    SpinKitView submitLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        submitLoading = findViewById(R.id.submitLoading);

        findViewById(R.id.back_btn).setOnClickListener(view->onBackPressed());
        // Opens the recovery screen on top of this one, so pressing back there returns here.
        findViewById(R.id.forgetPassowrd).setOnClickListener(view->startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class)));

        findViewById(R.id.submitBtn).setOnClickListener(view->{
            // Ignores taps while the spinner is visible, which is the only busy state this screen
            // keeps.
            if(submitLoading.getVisibility() != View.VISIBLE) {
                if (emailEt.getText().toString().trim().equals("")) {
                    Alerter.create(this)
                            .setTitle("Please enter your email")
                            .setText("Email can not be empty")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString().trim()).matches()) {
                    Alerter.create(this)
                            .setTitle("The entered email is invalid")
                            .setText("Please enter a valid email address")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                } else if (passwordEt.getText().toString().trim().equals("")) {
                    // The password is trimmed both for this check and for the value sent, so
                    // leading or trailing spaces never reach the server, and "  " is treated as
                    // empty.
                    Alerter.create(this)
                            .setTitle("Please enter your password")
                            .setText("Password can not be empty")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                } else {
                    // Set before the call so a second tap hits the guard even if the response is
                    // slow.
                    submitLoading.setVisibility(View.VISIBLE);
                    new ApiLoginRegister(new BaseApiDelegate() {
                        @Override
                        public void onSuccess() {
                            if(active) {
                                submitLoading.setVisibility(View.GONE);
                                // Leaves the login screen after a successful sign-in instead of
                                // starting a new activity.
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if(active) {
                                // Hides the spinner first so the user can submit again after
                                // reading the error.
                                submitLoading.setVisibility(View.GONE);
                                Alerter.create(LoginActivity.this)
                                        .setTitle("There was an Error!")
                                        .setText(message)
                                        .setBackgroundColorRes(R.color.colorRed)
                                        .show();
                            }
                        }

                        @Override
                        public void onConnectionError() {
                            if(active) {
                                // Connection failures get a fixed hint rather than a server
                                // message.
                                submitLoading.setVisibility(View.GONE);
                                Alerter.create(LoginActivity.this)
                                        .setTitle("There was an error connecting to the server!")
                                        .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                                        .setBackgroundColorRes(R.color.colorPrimaryDark)
                                        .show();
                            }
                        }

                        @Override
                        public void onInvalidToken() {

                        }
                    }).call(emailEt.getText().toString().trim(), passwordEt.getText().toString().trim());
                }
            }
        });
    }
}
