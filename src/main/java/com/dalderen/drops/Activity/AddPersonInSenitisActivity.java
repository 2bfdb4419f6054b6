/*
 * Adds a named member with a picture, or edits an existing one, depending on the static
 * utills.isSave flag read in onCreate. In edit mode the id, name and image path arrive as Intent
 * extras; the name is prefilled and the image is fetched from the server. The picture comes from a
 * camera-or-gallery dialog, and onActivityResult sets SelectedFile_profile for both the preview
 * and the later upload. Saving requires a non-empty name and posts a multipart request to the add
 * or update endpoint, and a "true" flag in the JSON reply closes the screen.
 */
package com.dalderen.drops.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class AddPersonInSenitisActivity extends AppCompatActivity {
    EditText et_name;
    ImageView iv_profile_image, ivEdit;
    /**
     * Must stay equal to the literal 1001 case in onActivityResult, which matches gallery results
     * by that number.
     */
    Integer PICKFILE_RESULT_CODE = 1001;
    /**
     * The picture to send. Either branch of onActivityResult sets it, and each request passes it
     * through saveBitmapToFile inline without replacing the field itself.
     */
    File SelectedFile_profile;
    Uri mCapturedImageURI;
    /**
     * Target file of the current camera capture. SelectImage sets it before launch, and
     * onActivityResult reads it under request code 1.
     */
    File photoFile;
    TextView tv_Save_btn, tvCancal, tv1, tv2;
    Preferences preferences;
    /**
     * Holds the loader so the request callbacks can stop the same dialog they started with.
     */
    Dialog progressDialog = null;
    /**
     * Server id of the member being edited, read from the "EditId" extra and 0 when the extra is
     * absent. It is appended to the update URL as a path segment.
     */
    int editId;
    /**
     * Read only in edit mode: image is a server-relative path joined to IMAGE_URL, and name
     * prefills et_name.
     */
    String image, name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person_in_senitis);

        preferences = new Preferences(this);
        et_name = findViewById(R.id.et_name);

        iv_profile_image = findViewById(R.id.iv_profile_image);

        ivEdit = findViewById(R.id.ivEdit);
        tvCancal = findViewById(R.id.tvCancal);
        tv2 = findViewById(R.id.tv2);
        tv1 = findViewById(R.id.tv1);
        tvCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_Save_btn = findViewById(R.id.tv_Save_btn);
        // The shared static isSave flag, set before this screen starts, picks the mode; in edit
        // mode the extras below describe the existing member.
        if (utills.isSave) {
            tv_Save_btn.setText("Save");
        } else {
            tv_Save_btn.setText("Update");
            Intent intent = getIntent();
            editId = intent.getIntExtra("EditId", 0);
            image = intent.getStringExtra("image");
            name = intent.getStringExtra("name");
            et_name.setText(name);
            // The blank portrait is the placeholder shown while the remote image loads. Disk
            // caching is off, so the image is not read from a cached copy stored under the same
            // URL.
            Glide.with(this)
                    .load(Global_Service_Api.IMAGE_URL + image)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .placeholder(getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait))
                    .into(iv_profile_image);
        }

        tv_Save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label, set in onCreate, routes the tap: "Save" adds and any other
                // text updates, so the two label strings must stay in step. Both paths require a
                // non-empty name, though a name made only of spaces passes.
                if (tv_Save_btn.getText().toString().equals("Save")) {
                    if (!et_name.getText().toString().equals("")) {
                        addMember();
                    } else {
                        Toast.makeText(AddPersonInSenitisActivity.this, "Please enter Name", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!et_name.getText().toString().equals("")) {
                        updateMember();
                    } else {
                        Toast.makeText(AddPersonInSenitisActivity.this, "Please enter Name", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        // Only the edit icon opens the chooser here; the picture itself has no click listener.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectdocument();
            }
        });

    }

    /**
     * Posts the name and picture, with the bearer token, to the update endpoint for editId, but
     * only when online. Offline, nothing is sent and nothing is shown.
     */
    private void updateMember() {
        if (utills.isOnline(AddPersonInSenitisActivity.this)) {
            progressDialog = utills.startLoader(AddPersonInSenitisActivity.this);
            AndroidNetworking.upload(Global_Service_Api.API_update_member + "/" + editId)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addMultipartParameter("name", et_name.getText().toString())
                    .addMultipartFile("profile_pic", utills.saveBitmapToFile(SelectedFile_profile))
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is stopped before parsing, so it closes on every reply.
                            utills.stopLoader(progressDialog);
                            Log.e("getUsersignup", response);
                            if (response != null && response != "") {
                                try {
                                    // A reply lacking "message" or "flag" throws JSONException,
                                    // which is only logged, leaving the screen open without a
                                    // toast.
                                    JSONObject object = new JSONObject(response);
                                    String message = object.getString("message");
                                    String flag = object.getString("flag");
                                    // finish() only schedules the close, so the toast after it
                                    // still appears. A flag other than "true" keeps the screen
                                    // open with the server's message.
                                    if (flag.equals("true")) {
                                        finish();
                                    }
                                    Toast.makeText(AddPersonInSenitisActivity.this, message, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                            // Request failures reach the user as the networking library's error
                            // detail.
                            Toast.makeText(AddPersonInSenitisActivity.this, "" + anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    /**
     * Without read-storage permission this only requests it and returns; the dialog opens only on
     * a call made once permission is held.
     */
    void selectdocument() {
        if (!utills.Permissions_READ_EXTERNAL_STORAGE(AddPersonInSenitisActivity.this)) {
            utills.Request_READ_EXTERNAL_STORAGE(AddPersonInSenitisActivity.this);
        } else {
            final Dialog dialog = new Dialog(AddPersonInSenitisActivity.this);
            dialog.setContentView(R.layout.dialog_chose_file);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final LinearLayout tv_choosefile = dialog.findViewById(R.id.tv_choosefile);
            LinearLayout tv_tackepicture = dialog.findViewById(R.id.tv_tackepicture);
            // Listeners are attached after show(), and each one dismisses the dialog after
            // starting its intent.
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
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to openable
                    // images; the result returns under PICKFILE_RESULT_CODE.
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
     * Camera capture writes into "photoFile", created before launch; the result Intent's data is never
     * read.
     */
    private void SelectImage() {
        Intent captureIntent = null;
        photoFile = null;
        try {
            photoFile = utills.createImageFile();
        } catch (IOException ex) {
            Log.d("mylog", "Exception while creating file: " + ex.toString());
        }
        // From Lollipop on, the camera receives a FileProvider content URI, whose authority must
        // match the app's declared provider or getUriForFile throws. If no file was created, the
        // camera is not launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (photoFile != null) {

                Log.d("mylog", "Photofile not null");
                Uri photoUri = FileProvider.getUriForFile(AddPersonInSenitisActivity.this, "com.dalderen.drops.share", photoFile);
                mCapturedImageURI = Uri.parse(photoFile.getAbsolutePath());
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(captureIntent, 1);
            }
        } else {
            // Older releases receive a plain file URI after the file is created; a creation
            // failure is ignored.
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

    /**
     * Same request as updateMember, but to the add endpoint with no id. Both expect the same reply
     * format and close the screen on a "true" flag.
     */
    public void addMember() {
        if (utills.isOnline(AddPersonInSenitisActivity.this)) {
            progressDialog = utills.startLoader(AddPersonInSenitisActivity.this);
            AndroidNetworking.upload(Global_Service_Api.API_add_member)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addMultipartParameter("name", et_name.getText().toString())
                    .addMultipartFile("profile_pic", utills.saveBitmapToFile(SelectedFile_profile))
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // Stopping the loader first means it closes whether or not the reply
                            // parses.
                            utills.stopLoader(progressDialog);
                            Log.e("getUsersignup", response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    String message = object.getString("message");
                                    String flag = object.getString("flag");
                                    // finish() is asynchronous, so the server's message is still
                                    // shown; any flag other than "true" keeps the form open for
                                    // another try.
                                    if (flag.equals("true")) {
                                        finish();
                                    }
                                    Toast.makeText(AddPersonInSenitisActivity.this, message, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                            // Failures show the networking library's error detail after the loader
                            // closes.
                            Toast.makeText(AddPersonInSenitisActivity.this, "" + anError.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the gallery pick and 1 is the camera. Results other than RESULT_OK
        // and unknown codes are ignored.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // FileUtils.getPath maps the content URI to a filesystem path. A null path
                        // leaves the previous selection in place and asks the user to pick a local
                        // file.
                        String path = FileUtils.getPath(AddPersonInSenitisActivity.this, uri);

                        if (path != null) {
                            SelectedFile_profile = new File(path);
                            // Disk caching is off, so the preview reflects the file's current
                            // contents rather than an earlier cached decode for the same path.
                            Glide.with(AddPersonInSenitisActivity.this)
                                    .load(SelectedFile_profile.getAbsolutePath())
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .fitCenter()
                                    .into(iv_profile_image);
                        } else {

                            Toast.makeText(AddPersonInSenitisActivity.this, "Please select file from your directory", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // These checks read the field, so after a null path they test whatever an
                    // earlier pick left there.
                    if (SelectedFile_profile != null) {
                        if (!SelectedFile_profile.exists()) {
                            Toast.makeText(AddPersonInSenitisActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddPersonInSenitisActivity.this, "File is Null", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:

                if (resultCode == RESULT_OK) {
                    try {
                        // Success is judged by photoFile existing on disk.
                        if (photoFile != null) {
                            if (photoFile.exists()) {
                                // Nothing is written to preferences here; the file lives only in
                                // this field until the next add or update request.
                                SelectedFile_profile = photoFile;
                                Glide.with(AddPersonInSenitisActivity.this)
                                        .load(SelectedFile_profile.getAbsolutePath())
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .fitCenter()
                                        .into(iv_profile_image);
                            } else {
                                Toast.makeText(AddPersonInSenitisActivity.this, "File Not Found", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddPersonInSenitisActivity.this, "File is Null", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
