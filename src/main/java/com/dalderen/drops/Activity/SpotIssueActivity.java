/*
 * Lets the user attach either a document or image picked through a chooser, or a photo taken with
 * the camera, then uploads it with a location and description as a multipart request. The two
 * sources are told apart by their request codes, 1001 for the chooser and 1 for the camera, and
 * both end in onActivityResult. That method sets selectedFile and isImage and shows a preview.
 * submitIssue later reads both fields: images are re-encoded through utills.saveBitmapToFile
 * before upload. A "true" flag in the JSON reply marks utills.isProfileUpdated and swaps this
 * screen for SpotDetailsActivity.
 */
package com.dalderen.drops.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SpotIssueActivity extends AppCompatActivity {
    Context context;
    TextView tv_login_btn;
    ImageView ivCamera, ivUpload, tv_back;
    TextView tvTest;
    Preferences preferences;
    /**
     * Request code of the file chooser; it must differ from the camera's code 1 so that
     * onActivityResult can tell the two results apart.
     */
    Integer PICKFILE_RESULT_CODE = 1001;
    /**
     * Shared between onActivityResult, which sets it from either source, and submitIssue, which
     * uploads it.
     */
    File selectedFile;
    Uri mCapturedImageURI;
    /**
     * Target file for the camera, created before the capture intent is sent and checked again when
     * the result comes back.
     */
    File photoFile;
    /**
     * Decides whether submitIssue replaces the file with a re-encoded bitmap before uploading it.
     */
    boolean isImage = false;
    ImageView ivSelectImage;
    EditText etDesc, etLocation;
    Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot_issue);
        context = SpotIssueActivity.this;
        tv_login_btn = findViewById(R.id.tv_login_btn);
        ivCamera = findViewById(R.id.ivCamera);
        ivUpload = findViewById(R.id.ivUpload);
        tvTest = findViewById(R.id.tvTest);
        etDesc = findViewById(R.id.etDesc);
        etLocation = findViewById(R.id.etLocation);
        tv_back = findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] mimeTypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf", "image/*"};
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                } else {
                    String mimeTypesStr = "";
                    for (int i = 0; i < mimeTypes.length; i++) {
                        mimeTypesStr += mimeTypes[i] + "|";
                    }
                    intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                }
                startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICKFILE_RESULT_CODE);
            }
        });

        ivSelectImage = findViewById(R.id.ivSelectImage);
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImage();
            }
        });

        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIssue();
            }
        });

    }



    /**
     * Prepares a file and sends a capture intent that asks the camera to write into it, under
     * request code 1.
     */
    private void SelectImage() {
        photoFile = null;
        try {
            photoFile = utills.createImageFile();

        } catch (IOException ex) {
            Log.d("mylog", "Exception while creating file: " + ex.toString());
        }
        // From Lollipop on, the camera gets a content URI from the FileProvider authority; if the
        // file could not be created, no intent is sent. Older versions pass a plain file URI
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (photoFile != null) {
                Log.d("mylog", "Photofile not null");
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.dalderen.drops.share",
                        photoFile);
                // Keeps the raw file path wrapped in a Uri, separate from the content URI given to
                // the camera.
                mCapturedImageURI = Uri.parse(photoFile.getAbsolutePath());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 1);
            }
        } else {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
            }
            Uri fileUri = Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Chooser result: the returned URI is resolved to a file system path so that it can be
        // wrapped in a File for both the preview and the upload.
        if (requestCode == PICKFILE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            Uri myUri = data.getData();

            try {
                // Get the File path from the Uri
                String path = FileUtils.getPath(context, myUri);
                if (path != null) {
                    tvTest.setVisibility(View.GONE);
                    Log.d("MyCheck", "onActivityResult:  path " + path);
                    // Get the file instance
                    selectedFile = new File(path);
                    // The extension is everything from the last dot, compared without case. For
                    // example, "/docs/a.report.PDF" gives ".PDF", which is not in the image list,
                    // so a generic file icon is shown and isImage becomes false.
                    String File_extension = path.substring(path.lastIndexOf("."));
                    Log.d("MyCheck", "onActivityResult:  extension " + File_extension);
                    if (File_extension.trim().equalsIgnoreCase(".png") ||
                            File_extension.equalsIgnoreCase(".jpeg") ||
                            File_extension.equalsIgnoreCase(".jpg") ||
                            File_extension.equalsIgnoreCase(".svg") ||
                            File_extension.equalsIgnoreCase(".webp")) {
                        isImage = true;
                        Glide.with(context).load(selectedFile.getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter()
                                .into(ivSelectImage);
                    } else {
                        isImage = false;
                        ivSelectImage.setImageDrawable(getDrawable(R.drawable.file));
                    }
                } else {
                    Toast.makeText(context, "Please select file from your directory", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even when no path was resolved, so selectedFile may still hold an
            // earlier selection here.
            if (selectedFile != null) {
                if (!selectedFile.exists()) {
                    Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "File is Null", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                if (photoFile != null) {
                    tvTest.setVisibility(View.GONE);
                    if (photoFile.exists()) {
                        selectedFile = photoFile;
                        String File_extension = selectedFile.getAbsolutePath().substring(selectedFile.getAbsolutePath().lastIndexOf("."));
                        if (File_extension.trim().equalsIgnoreCase(".png") ||
                                File_extension.equalsIgnoreCase(".jpeg") ||
                                File_extension.equalsIgnoreCase(".jpg") ||
                                File_extension.equalsIgnoreCase(".svg") ||
                                File_extension.equalsIgnoreCase(".webp")) {
                            isImage = true;
                            Glide.with(context).load(selectedFile.getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .fitCenter()
                                    .into(ivSelectImage);
                        } else {
                            isImage = false;
                            // The generic icon is centred inside the view without scaling up,
                            // unlike the fitCenter used for real images.
                            ivSelectImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            ivSelectImage.setImageDrawable(getDrawable(R.drawable.file));
                        }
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
    }

    /**
     * Sends the selected file with the typed location and description to the support endpoint,
     * authorised with the saved bearer token.
     */
    public void submitIssue() {

        // Preferences is built here rather than in onCreate, so the token is read at the moment of
        // submission.
        preferences = new Preferences(SpotIssueActivity.this);
        if (isImage) {
            // An image is replaced by the file that saveBitmapToFile returns, and that replacement
            // is what gets uploaded.
            selectedFile = utills.saveBitmapToFile(selectedFile);
        }
        // When the device is offline, nothing is sent and no message is shown.
        if (utills.isOnline(context)) {
            // The loader is closed in both onResponse and onError, so every finished request
            // dismisses it.
            progressDialog = utills.startLoader(context);
            AndroidNetworking.upload(Global_Service_Api.API_submit_support)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addMultipartParameter("location", etLocation.getText().toString())
                    .addMultipartParameter("description", etDesc.getText().toString())
                    .addMultipartFile("file", selectedFile)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            Log.e("getUsersignup", response);
                            if (response != null && response != "") {
                                JSONObject jobject = null;
                                try {

                                    // The reply must carry "message" and "flag"; if either is
                                    // missing, a JSONException is thrown and caught, and no toast
                                    // appears.
                                    jobject = new JSONObject(response);
                                    String msg = jobject.getString("message");
                                    String status = jobject.getString("flag");
                                    // The flag is compared as text without case, so "true" and
                                    // "TRUE" both count as success; any other value shows the
                                    // server's message.
                                    if (status.equalsIgnoreCase("true")) {
                                        utills.isProfileUpdated=true;
                                        // This screen is finished after the details screen starts,
                                        // so back from details does not return to the filled form.
                                        startActivity(new Intent(SpotIssueActivity.this,SpotDetailsActivity.class));
                                        finish();
                                    } else {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            utills.stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                        }
                    });
        }
    }
}
