/*
 * Lets the signed-in user view and edit their profile. Names, email and mobile number are
 * prefilled from Preferences, and the stored picture is loaded with Glide. Tapping the picture or
 * the edit icon opens a dialog that starts either the camera, which writes into photoFile, or a
 * gallery picker; onActivityResult turns either result into SelectedFile_profile and previews it.
 * The save button checks all four fields, then sends them with the picture as one multipart
 * request through AndroidNetworking and shows the server's message. Storage permission is
 * requested first, and a grant reported under code 200 reopens the dialog.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.FileUtils;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_Activty2 extends AppCompatActivity {
    /**
     * Both views open the same chooser dialog; iv_profile_image also shows the stored, picked or
     * captured picture.
     */
    ImageView iv_profile_image, ivEdit;
    EditText et_firstname, et_lastname, et_Email, et_number;
    Context context;
    /**
     * Holds the loader from startLoader so the asynchronous upload callbacks can stop that same
     * dialog.
     */
    Dialog progressDialog = null;
    TextView tv_name_title;
    Preferences preferences;
    /**
     * Target file of the current camera capture. SelectImage sets it before the camera starts, and
     * onActivityResult reads it back under request code 1.
     */
    File photoFile;
    Uri mCapturedImageURI;
    /**
     * The picture to upload. Either result branch of onActivityResult sets it, and it stays null
     * until one of them succeeds. updateProfile replaces it with the helper's processed file
     * before sending.
     */
    File SelectedFile_profile;
    /**
     * Must stay equal to the literal 1001 case in onActivityResult, which matches gallery results
     * by that number rather than by this field.
     */
    Integer PICKFILE_RESULT_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account2);
        // Keeps the keyboard closed on entry, even though the screen opens on editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        context = Account_Activty2.this;
        preferences = new Preferences(this);

        tv_name_title = findViewById(R.id.tv_name_title);


        ImageView back_btn = findViewById(R.id.tv_back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_profile_image = findViewById(R.id.iv_profile_image);
        ivEdit = findViewById(R.id.ivEdit);
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectdocument();
            }
        });


        iv_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectdocument();
            }
        });

        Log.d("MyCheck", "onCreate: preferences.getPRE_profile_pic() " + preferences.getPRE_profile_pic());

        // A stored value of the text "null" or an empty string means no picture, so the image view
        // keeps its layout default. Any other value is a server-relative path joined to IMAGE_URL.
        if (!(preferences.getPRE_profile_pic().equalsIgnoreCase("null")) && !(preferences.getPRE_profile_pic().equalsIgnoreCase(""))) {

            Glide.with(context)
                    .load(Global_Service_Api.IMAGE_URL + preferences.getPRE_profile_pic())
                    .fitCenter()
                    .into(iv_profile_image);
        }


        et_lastname = findViewById(R.id.et_lastname);
        et_firstname = findViewById(R.id.et_firstname);
        et_Email = findViewById(R.id.et_Email);
        et_number = findViewById(R.id.et_number);
        et_Email.setText(preferences.getPRE_Email() + "");
        // A missing mobile number, whether null or stored as the text "null", is shown as an empty
        // field, which CheckTextField then rejects on save.
        if (preferences.getMobile() == null || preferences.getMobile().equalsIgnoreCase("null")) {
            et_number.setText("");
        } else {
            et_number.setText(preferences.getMobile() + "");
        }
        // The header shows first and last name joined by one space; it is refreshed from the
        // fields after a successful update.
        tv_name_title.setText(preferences.getPRE_FirstName() + " " + preferences.getPRE_LastName());
        et_firstname.setText(preferences.getPRE_FirstName() + "");
        et_lastname.setText(preferences.getPRE_LastName() + "");
        TextView tv_login_btn = findViewById(R.id.tv_login_btn);
        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every field passes; failing fields show their errors
                // instead.
                if (CheckTextField()) {
                    updateProfile();
                }
            }
        });
    }


    /**
     * Runs every check without returning early, so each bad field gets its own error in one pass.
     * A later check on the same field overwrites an earlier one: an empty email that the validity
     * check also rejects ends with "Empty Email", since setError keeps only the last text.
     */
    private boolean CheckTextField() {
        boolean value = true;
        if (utills.isValidEmail(et_Email.getText().toString()) == false) {
            value = false;
            et_Email.setError("Invalid Email");
        }

        if (et_Email.getText().toString().equalsIgnoreCase("")) {
            value = false;
            et_Email.setError("Empty Email");
        }
        if (et_firstname.getText().toString().equalsIgnoreCase("")) {
            value = false;
            et_firstname.setError("Empty First Name");
        }
        if (et_lastname.getText().toString().equalsIgnoreCase("")) {
            value = false;
            et_lastname.setError("Empty Last Name");
        }

        if (et_number.getText().toString().equalsIgnoreCase("")) {
            value = false;
            et_number.setError("Empty Phone Number");
        }
        return value;
    }

    /**
     * Without read-storage permission this only requests it and returns. The dialog then opens on
     * a later call, such as the one onRequestPermissionsResult makes after a grant.
     */
    void selectdocument() {
        if (!utills.Permissions_READ_EXTERNAL_STORAGE(Account_Activty2.this)) {
            utills.Request_READ_EXTERNAL_STORAGE(Account_Activty2.this);
        } else {
            final Dialog dialog = new Dialog(Account_Activty2.this);
            dialog.setContentView(R.layout.dialog_chose_file);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout tv_choosefile = dialog.findViewById(R.id.tv_choosefile);
            LinearLayout tv_tackepicture = dialog.findViewById(R.id.tv_tackepicture);
            // Listeners are attached after show(), and each one dismisses the dialog once its
            // intent has been started.
            dialog.show();
            tv_tackepicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SelectImage();
                    dialog.dismiss();
                }
            });
            tv_choosefile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent chooseFile;
                    Intent intent;
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to images that
                    // can be opened as a stream; the result comes back under PICKFILE_RESULT_CODE.
                    chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                    chooseFile.setType("image/*");
                    intent = Intent.createChooser(chooseFile, "Choose a file");
                    startActivityForResult(intent, PICKFILE_RESULT_CODE);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Camera capture writes the full-size photo into "photoFile", which is created before launch. The
     * result Intent's data is never read; request code 1 tells onActivityResult to look at "photoFile"
     * instead.
     */
    private void SelectImage() {
        Intent captureIntent = null;
        photoFile = null;
        try {
            photoFile = utills.createImageFile();
        } catch (IOException ex) {
            Log.d("mylog", "Exception while creating file: " + ex.toString());
        }
        // From Lollipop on, the camera gets a FileProvider content URI for photoFile, and the
        // authority passed here must match the provider declared for the app or getUriForFile
        // throws. If no file could be created, the camera is not started at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (photoFile != null) {

                Log.d("mylog", "Photofile not null");
                Uri photoUri = FileProvider.getUriForFile(Account_Activty2.this, "com.dalderen.drops.share", photoFile);
                mCapturedImageURI = Uri.parse(photoFile.getAbsolutePath());
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(captureIntent, 1);
            }
        } else {
            // Older releases hand the camera a plain file URI after creating the file; a failure
            // to create it is ignored.
            try {
                photoFile.createNewFile();

            } catch (IOException ex) {
            }
            Uri photoUri = Uri.fromFile(photoFile);
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(captureIntent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the gallery pick and 1 is the camera capture. Any other code falls
        // through with no action, and both branches ignore results other than RESULT_OK.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // FileUtils.getPath turns the returned content URI into a filesystem path.
                        // A null path means it could not be mapped, and the user is asked to pick
                        // from local storage.
                        String path = FileUtils.getPath(context, uri);

                        if (path != null) {
                            SelectedFile_profile = new File(path);
                            // Disk caching is off, so the preview decodes the file as it is now
                            // rather than a cached copy stored under the same path.
                            Glide.with(context)
                                    .load(SelectedFile_profile.getAbsolutePath())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .fitCenter()
                                    .into(iv_profile_image);
                        } else {

                            Toast.makeText(context, "Please select file from your directory", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These checks read the field, not the local result. After a null path they
                    // test whatever file an earlier pick left there.
                    if (SelectedFile_profile != null) {
                        if (!SelectedFile_profile.exists()) {
                            Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "File is Null", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:

                if (resultCode == RESULT_OK) {
                    try {
                        // Success is judged by photoFile existing on disk.
                        if (photoFile != null) {
                            if (photoFile.exists()) {
                                SelectedFile_profile = photoFile;
                                Glide.with(context)
                                        .load(SelectedFile_profile.getAbsolutePath())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .fitCenter()
                                        .into(iv_profile_image);
                                // Only the camera branch records the picture's path in
                                // preferences; a gallery pick stays in this field alone.
                                preferences.setPRE_profile_pic_path(SelectedFile_profile.getAbsolutePath() + "");
                            } else {
                                Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "File is Null", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 200 is handled here: a grant reopens selectdocument, so the tap that triggered the
        // request goes on to the dialog. A denial or an empty result does nothing, and other codes
        // go to the superclass.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectdocument();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    /**
     * First runs the chosen picture through saveBitmapToFile and keeps the returned file in
     * SelectedFile_profile. Then, only if the device is online, it sends names, email and mobile
     * as multipart fields, with empty password fields and the bearer token from preferences. When
     * offline, nothing is sent and no message appears.
     */
    public void updateProfile() {
        if (SelectedFile_profile != null) {
            SelectedFile_profile = utills.saveBitmapToFile(SelectedFile_profile);
        }

        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.upload(Global_Service_Api.API_update_customer_profile)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addMultipartParameter("first_name", et_firstname.getText().toString())
                    .addMultipartParameter("last_name", et_lastname.getText().toString())
                    .addMultipartParameter("email", et_Email.getText().toString())
                    .addMultipartParameter("mobile", et_number.getText().toString())
                    .addMultipartParameter("password", "")
                    .addMultipartParameter("old_password", "")
                    .addMultipartFile("profile_pic", SelectedFile_profile)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is stopped first in both callbacks, so it closes whether
                            // or not the reply parses.
                            utills.stopLoader(progressDialog);
                            Log.e("getUsersignup", response);
                            if (response != null && response != "") {
                                try {
                                    // The reply must be JSON with string keys "message" and
                                    // "flag". A missing key throws JSONException, which is only
                                    // logged, so the user sees no toast.
                                    JSONObject object = new JSONObject(response);
                                    String message = object.getString("message");
                                    String flag = object.getString("flag");
                                    if (flag.equalsIgnoreCase("true")) {
                                        // On success the static isProfileUpdated flag is raised
                                        // and the header takes the new names; the server's message
                                        // is shown in either case.
                                        utills.isProfileUpdated = true;
                                        tv_name_title.setText(et_firstname.getText().toString() + " " + et_lastname.getText().toString());
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Request failures are only logged here, and the user gets no message
                            // once the loader closes.
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                        }
                    });

        }
    }

}
