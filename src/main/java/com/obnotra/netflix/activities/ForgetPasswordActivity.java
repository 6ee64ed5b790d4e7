/*
 * Collects an email address, checks it locally, and sends it to ApiRecover to request a
 * password-recovery email. The SpinKitView doubles as a busy flag: it is shown just before the
 * request, hidden by each callback that updates the screen, and clicks are ignored while it is
 * visible. Results are reported through Alerter banners. Each callback touches views only when the
 * inherited active flag is set.
 */
package com.obnotra.netflix.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.github.ybq.android.spinkit.SpinKitView;
import com.obnotra.netflix.R;
import com.obnotra.netflix.api.ApiRecover;
import com.obnotra.netflix.interfaces.BaseApiDelegate;
import com.tapadoo.alerter.Alerter;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText emailEt;
    SpinKitView submitLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        emailEt = findViewById(R.id.emailEt);
        submitLoading = findViewById(R.id.submitLoading);

        findViewById(R.id.back_btn).setOnClickListener(view->onBackPressed());

        findViewById(R.id.submitBtn).setOnClickListener(view->{
            // Guards against a second request while one is in flight; a fast double tap sends only
            // one call, because the spinner becomes visible inside this same handler before it
            // returns.
            if(submitLoading.getVisibility() != View.VISIBLE) {
                // The text is trimmed first, so an input of only spaces, such as "   ", counts as
                // empty.
                if (emailEt.getText().toString().trim().equals("")) {
                    Alerter.create(this)
                            .setTitle("Please enter your email")
                            .setText("Email can not be empty")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailEt.getText().toString().trim()).matches()) {
                    // Reached only for non-empty input that fails Android's email pattern, for
                    // example "user@".
                    Alerter.create(this)
                            .setTitle("The entered email is invalid")
                            .setText("Please enter a valid email address")
                            .setBackgroundColorRes(R.color.colorPrimaryDark)
                            .show();
                } else {
                    // Shown before the request starts so that later taps fall into the guard
                    // above.
                    submitLoading.setVisibility(View.VISIBLE);
                    // The same trimmed text that passed both checks is sent with call; the
                    // anonymous delegate maps success, a server error message and a connection
                    // failure to banners of different colours.
                    new ApiRecover(new BaseApiDelegate() {
                        @Override
                        public void onSuccess() {
                            if(active) {
                                submitLoading.setVisibility(View.GONE);
                                Alerter.create(ForgetPasswordActivity.this)
                                        .setTitle("Email Sent!")
                                        .setText("Please check your inbox for further steps")
                                        .setBackgroundColorRes(R.color.colorConnected)
                                        .show();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // The message comes from ApiRecover and is shown unchanged as the
                            // banner text.
                            if(active) {
                                submitLoading.setVisibility(View.GONE);
                                Alerter.create(ForgetPasswordActivity.this)
                                        .setTitle("There was an Error!")
                                        .setText(message)
                                        .setBackgroundColorRes(R.color.colorRed)
                                        .show();
                            }
                        }

                        @Override
                        public void onConnectionError() {
                            if(active) {
                                submitLoading.setVisibility(View.GONE);
                                Alerter.create(ForgetPasswordActivity.this)
                                        .setTitle("There was an error connecting to the server!")
                                        .setText("Make sure you are connected to Wi-Fi and Airplane mode is turned off")
                                        .setBackgroundColorRes(R.color.colorPrimaryDark)
                                        .show();
                            }
                        }

                        @Override
                        public void onInvalidToken() {

                        }
                    }).call(emailEt.getText().toString().trim());
                }
            }
        });

    }
}
