/*
 * Lets a signed-in user change their password from three masked text fields, each with an eye
 * button that switches it between hidden and plain text. The submit button first checks that the
 * new and confirm texts match, then runs them through utills.checkPassword. If both checks pass,
 * changePassword posts all three values with the stored bearer token. Otherwise a toast or a rule
 * dialog is shown. The three boolean fields carry each field's visibility between clicks, and
 * progressDialog is shared between changePassword and its request callbacks.
 */
package com.dalderen.drops.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import org.json.JSONException;
import org.json.JSONObject;

public class Password_Activty extends AppCompatActivity {
    Context context;
    Preferences preferences;
    EditText et_Confirm, et_New, et_Current;
    /**
     * Holds the loader opened by changePassword so either request callback can stop that same
     * dialog; it stays null until the first online submit.
     */
    Dialog progressDialog = null;
    ImageButton showHideBtnCurrent, showHideBtnNew, showHideBtnConfirm;
    /**
     * Each flag is true while its matching field shows plain text; it starts false to match the
     * masked layout and flips on every click of its eye button.
     */
    boolean CurrentPass = false;
    boolean newPass = false;
    boolean confirmPass = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        // Keeps the soft keyboard hidden when the screen opens, even though the layout holds
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = this;
        preferences = new Preferences(this);
        ImageView tv_back = findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without sending anything; typed values are discarded with the
                // activity.
                finish();
            }
        });

        et_Current = findViewById(R.id.et_Current);
        et_New = findViewById(R.id.et_New);
        et_Confirm = findViewById(R.id.et_Confirm);
        showHideBtnCurrent = findViewById(R.id.showHideBtnCurrent);
        showHideBtnNew = findViewById(R.id.showHideBtnNew);
        showHideBtnConfirm = findViewById(R.id.showHideBtnConfirm);

        showHideBtnCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click (flag false) swaps to HideReturnsTransformationMethod so the
                // characters show and sets the open-eye icon; the next click restores masking and
                // the eye-off icon.
                if (CurrentPass == false) {
                    et_Current.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showHideBtnCurrent.setImageResource(R.drawable.ic_iconfinder_2561430_eye_icon);
                    CurrentPass = true;
                } else {
                    et_Current.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showHideBtnCurrent.setImageResource(R.drawable.ic_iconfinder_2561429_eye_off_icon);
                    CurrentPass = false;
                }
            }
        });

        showHideBtnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-state toggle as the current-password button, driven by its own flag.
                if (newPass == false) {
                    et_New.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showHideBtnNew.setImageResource(R.drawable.ic_iconfinder_2561430_eye_icon);
                    newPass = true;
                } else {
                    et_New.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showHideBtnNew.setImageResource(R.drawable.ic_iconfinder_2561429_eye_off_icon);
                    newPass = false;
                }
            }
        });

        showHideBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-state toggle again, for the confirm field.
                if (confirmPass == false) {
                    et_Confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showHideBtnConfirm.setImageResource(R.drawable.ic_iconfinder_2561430_eye_icon);
                    confirmPass = true;
                } else {
                    et_Confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showHideBtnConfirm.setImageResource(R.drawable.ic_iconfinder_2561429_eye_off_icon);
                    confirmPass = false;
                }
            }
        });

        TextView tv_login_btn = findViewById(R.id.tv_login_btn);
        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive comparison, so "Abc1" against "abc1" gives the mismatch
                // toast, and the rule check is never reached for a mismatch.
                if (et_New.getText().toString().equals(et_Confirm.getText().toString())) {
                    // Only the new text is checked, since at this point the confirm text is
                    // identical to it.
                    if (utills.checkPassword(et_New.getText().toString())) {
                        changePassword();
                    } else {
                        showPasswordRuleDialog(Password_Activty.this);
                    }
                } else {
                    Toast.makeText(Password_Activty.this.context, "New Password and Confirm Password are different", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void changePassword() {
        boolean isOnline = utills.isOnline(context);
        // When offline nothing happens at all: no loader, no request and no message.
        if (isOnline) {
            progressDialog = utills.startLoader(context);
            // The token comes from Preferences and is sent as a bearer Authorization header; the
            // server receives the old, new and confirm passwords as form fields.
            AndroidNetworking.post(Global_Service_Api.API_update_customer_field)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("password", et_New.getText().toString())
                    .addBodyParameter("old_password", et_Current.getText().toString())
                    .addBodyParameter("password_confirmation", et_Confirm.getText().toString())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is stopped before parsing, so it closes even when the
                            // body is not valid JSON.
                            utills.stopLoader(progressDialog);
                            Log.e("ChangePassword", response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    // getString turns a JSON boolean into its text, so both true
                                    // and "true" (in any case) count as success.
                                    if (jsonObject.getString("flag").equalsIgnoreCase("true")) {
                                        // On success all three fields are cleared and focus
                                        // returns to the current-password field; the server
                                        // message is shown whether or not the change succeeded.
                                        et_Confirm.setText("");
                                        et_Current.setText("");
                                        et_New.setText("");
                                        et_Current.requestFocus();
                                    }
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Network or HTTP errors close the loader and are only logged, so the
                            // user sees no message.
                            utills.stopLoader(progressDialog);
                            Log.d("ChangePassword", anError.getErrorDetail());
                        }
                    });
        }

    }

    /**
     * Shown when the new password fails the rule check; the activity argument only serves as the
     * dialog's context.
     */
    public void showPasswordRuleDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches are ignored, so the close icon is the only way to
        // dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.toast_dilog);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ivClose = dialog.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
