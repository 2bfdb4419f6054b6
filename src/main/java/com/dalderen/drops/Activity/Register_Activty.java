/*
 * Runs a sign-up screen that collects name, email, phone, password, a country and an optional
 * profile picture, then posts them as a multipart form. onCreate binds the views through findview
 * and starts a country-list request whose result replaces list_countries. A searchable country
 * dialog, backed by the inner CountryAdapter, writes the chosen country into Country_id and
 * v_conutry_code. The picture comes from either a file picker or the camera, and onActivityResult
 * stores it in SelectedFile_profile. The sign-up button validates the fields before getUsersignup
 * sends everything and, on a "true" flag, hands off to Verify_Number_Activty.
 */
package com.dalderen.drops.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.Contry.Country_Data;
import com.dalderen.drops.Model.Contry.Country_Respone;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.FileUtils;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the form state shared by its listeners, dialogs and network callbacks; fields
 * below are written by one callback and read by another, so their order of use matters.
 */
public class Register_Activty extends AppCompatActivity {
    Context context;
    EditText et_number, et_password, et_lastname, et_firstname, et_email;
    Preferences preferences;
    CountryAdapter countryAdapter;
    TextView et_country;
    /**
     * Tracks whether the password is currently shown in plain text; the eye button flips it on
     * every tap.
     */
    boolean hideShow = false;
    ImageButton showHideBtn;
    Dialog countryDialog;
    String v_number;
    ImageView iv_profile_image;

    /**
     * Set from the camera photo's absolute path when the capture intent is launched on newer
     * platforms.
     */
    Uri mCapturedImageURI;
    /**
     * photoFile is the camera target created before capture; SelectedFile_profile is the picture
     * actually sent, filled by either the picker or a successful capture.
     */
    File photoFile, SelectedFile_profile;
    /**
     * Phone code of the chosen country, written together with Country_id by a tap in the country
     * dialog.
     */
    String v_conutry_code = "0";

    String plan = "";
    LinearLayout llCountry;
    /**
     * Stays "0" until a country is tapped, and that "0" is what the signup request sends if none
     * is picked.
     */
    String Country_id = "0";
    /**
     * Shown by the country dialog's empty view when the list has no rows, for example before the
     * country request succeeds.
     */
    private String emptyTitle = "No Data Found..!";
    private String searchHint = "search...";
    /**
     * Starts empty and is replaced by a new list once the country request succeeds, so a dialog
     * opened before that shows no rows.
     */
    List<Country_Data> list_countries = new ArrayList<>();

    /**
     * Request code for the file picker; onActivityResult matches it through the literal case 1001.
     */
    Integer PICKFILE_RESULT_CODE = 1001;
    /**
     * Loader shared by both network calls; each request stores its loader here and its callbacks
     * stop whatever this field holds.
     */
    public Dialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Keeps the keyboard closed when the screen opens, so no field grabs input on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        context = Register_Activty.this;
        preferences = new Preferences(Register_Activty.this);
        findview();
        // Views must be bound before the request starts, because the response handlers use the
        // activity context and the country list that the dialog reads later.
        get_CountryList();
    }

    /**
     * Binds every view and wires the listeners; the text watchers below call checkTextFieldIsfill,
     * which reads all five fields, so those fields are assigned before any watcher can fire.
     */
    private void findview() {

        LinearLayout tv_login = findViewById(R.id.tv_login);

        showHideBtn = findViewById(R.id.showHideBtn);
        showHideBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hidden, swaps to a transformation that shows the characters and the
                // open-eye icon; the else branch restores password masking and the closed-eye
                // icon.
                if (!hideShow) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showHideBtn.setImageResource(R.drawable.ic_iconfinder_2561430_eye_icon);
                    hideShow = true;
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showHideBtn.setImageResource(R.drawable.ic_iconfinder_2561429_eye_off_icon);
                    hideShow = false;
                }
            }
        });

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Register_Activty.this, Login_Number_Activty.class);
                startActivity(intent);
            }
        });
        // Tapping the avatar opens the picture source chooser, or asks for storage permission
        // first.
        iv_profile_image = findViewById(R.id.iv_profile_image);
        iv_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectdocument();
            }
        });

        et_number = findViewById(R.id.et_number);
        et_password = findViewById(R.id.et_password);
        et_lastname = findViewById(R.id.et_lastname);
        et_firstname = findViewById(R.id.et_firstname);
        et_email = findViewById(R.id.et_email);
        et_country = findViewById(R.id.et_country);
        llCountry = findViewById(R.id.llCountry);
        // The country label and its surrounding row both open the same dialog, so either tap
        // target works.
        et_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });
        llCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });

        LinearLayout tv_login_btn = findViewById(R.id.tv_login_btn);
        // Checks run in order: all five fields non-empty, then email format, then the password
        // rule; only when all pass does the request go out, and a failed password check shows the
        // rule dialog instead of a toast.
        tv_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTextFieldIsfill()) {
                    if (utills.isValidEmail(et_email.getText().toString())) {
                        if (utills.checkPassword(et_password.getText().toString())) {
                            getUsersignup();
                        } else {
                            showPasswordRuleDialog(Register_Activty.this);
                        }
                    } else {
                        Toast.makeText(context, "Enter valid email id", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Each of the five fields gets an identical watcher that shows the submit button only
        // while every field has text and hides it as soon as any becomes empty; for example
        // clearing the last name hides it even if the other four are filled.
        et_number.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                        if (checkTextFieldIsfill()) {
                            tv_login_btn.setVisibility(View.VISIBLE);
                        } else {
                            tv_login_btn.setVisibility(View.GONE);
                        }

                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                });
        // Same visibility rule as the phone watcher, triggered by edits to the email field.
        et_email.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                        if (checkTextFieldIsfill()) {
                            tv_login_btn.setVisibility(View.VISIBLE);
                        } else {
                            tv_login_btn.setVisibility(View.GONE);
                        }

                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                });
        // Same visibility rule, triggered by edits to the first name.
        et_firstname.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                        if (checkTextFieldIsfill()) {
                            tv_login_btn.setVisibility(View.VISIBLE);
                        } else {
                            tv_login_btn.setVisibility(View.GONE);
                        }

                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                });

        // Same visibility rule, triggered by edits to the last name.
        et_lastname.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                        if (checkTextFieldIsfill()) {
                            tv_login_btn.setVisibility(View.VISIBLE);
                        } else {
                            tv_login_btn.setVisibility(View.GONE);
                        }

                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                });

        // Same visibility rule, triggered by edits to the password.
        et_password.addTextChangedListener(
                new TextWatcher() {
                    public void afterTextChanged(Editable s) {

                        if (checkTextFieldIsfill()) {
                            tv_login_btn.setVisibility(View.VISIBLE);
                        } else {
                            tv_login_btn.setVisibility(View.GONE);
                        }

                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }

                });
    }

    /**
     * Builds a new dialog on each call with a new adapter over the current list_countries, so the
     * search text and filter reset every time it opens.
     */
    public void showCountryDialog() {
        countryDialog = new Dialog(context);
        countryDialog.setContentView(R.layout.dialog_country);
        countryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        countryDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listview_country = countryDialog.findViewById(R.id.listview_country);
        listview_country.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listview_country.setFastScrollEnabled(false);
        // The adapter is kept in a field because the search watcher below and the row taps both go
        // through it.
        countryAdapter = new CountryAdapter(context, list_countries);
        listview_country.setAdapter(countryAdapter);
        TextView empty = countryDialog.findViewById(R.id.empty);
        empty.setText(emptyTitle);
        // The empty view replaces the list whenever the adapter reports zero rows, including when
        // a search matches nothing.
        listview_country.setEmptyView(empty);
        EditText alertSearchEditText = countryDialog.findViewById(R.id.alertSearchEditText);
        alertSearchEditText.setHint(searchHint);

        alertSearchEditText.addTextChangedListener(new TextWatcher() {

            // Filters on every keystroke; Filter does the matching off the main thread and then
            // publishes the result back to the adapter.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countryAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        countryDialog.show();
    }

    /**
     * List adapter with text search: arrayList is the filtered view shown on screen,
     * mOriginalValues is the full list every search starts from.
     */
    class CountryAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        List<Country_Data> arrayList;
        List<Country_Data> mOriginalValues;

        /**
         * Both references start on the same list; filtering only reassigns arrayList, so
         * mOriginalValues keeps the full set for later searches.
         */
        CountryAdapter(Context context, List<Country_Data> list) {

            arrayList = list;
            mOriginalValues = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Counts the currently filtered rows, not the full list.
         */
        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ViewHolder kept in the view tag, then rebinds flag, name and
         * click handler for the given position on each call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.datalist_country_image, parent,
                        false);
                holder = new ViewHolder();
                holder.tv_textcountry = convertView.findViewById(R.id.tv_textcountry);
                holder.iv_logo = convertView.findViewById(R.id.iv_logo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The flag image address is IMAGE_URL with the country's flag value appended, loaded
            // asynchronously into the row's icon.
            Glide.with(context).load(Global_Service_Api.IMAGE_URL + arrayList.get(position).getFlag()).into(holder.iv_logo);
            // The listener is reset on every bind, so position indexes the arrayList in effect
            // when the row was last drawn, which after a search is the filtered list.
            holder.tv_textcountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_country.setText("" + arrayList.get(position).getName());
                    // Id and phone code are stored as strings by prefixing an empty string, which
                    // also turns a null value into the text "null".
                    Country_id = "" + arrayList.get(position).getId();
                    v_conutry_code = "" + arrayList.get(position).getPhonecode();

                    Log.d("MyCheck", "onClick: Country_id " + Country_id + " v_conutry_code " + v_conutry_code);
                    // The dialog field may be a later dialog instance, so it is checked before
                    // dismissal.
                    if (countryDialog != null) {
                        countryDialog.dismiss();
                    }
                }
            });
            holder.tv_textcountry.setText(arrayList.get(position).getName());

            return convertView;
        }

        /**
         * Returns a new Filter on each call; that is what the search watcher uses on every
         * keystroke.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final FilterResults oReturn = new FilterResults();
                    final List<Country_Data> results = new ArrayList<>();
                    // Case-insensitive substring match on the country name; for example typing
                    // "IN" becomes "in" and keeps both "India" and "Argentina", while an empty
                    // query returns the full original list.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            if (mOriginalValues.get(i).getName().toLowerCase().contains(constraint.toString())) {
                                results.add(mOriginalValues.get(i));
                            }
                        }
                        oReturn.count = results.size();
                        oReturn.values = results;
                    } else {
                        oReturn.count = mOriginalValues.size();
                        oReturn.values = mOriginalValues;
                    }
                    return oReturn;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the displayed list to the published result and redraws;
                    // mOriginalValues is left untouched.
                    arrayList = (List<Country_Data>) results.values;
                    notifyDataSetChanged();

                }
            };
            return filter;
        }

        /**
         * Caches the two row views so getView avoids repeated findViewById on recycled rows.
         */
        private class ViewHolder {
            TextView tv_textcountry;
            ImageView iv_logo;
        }

    }

    /**
     * Shows the password rule message in a non-cancelable dialog, so back presses and outside taps
     * do nothing and only the close icon dismisses it.
     */
    public void showPasswordRuleDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.toast_dilog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView dialogButton = dialog.findViewById(R.id.ivClose);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inflates the same layout as the password dialog but wires its OK frame, which shows a short
     * toast and cancels the dialog.
     */
    public void showDialog(Activity activity) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.toast_dilog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout dialogButton = dialog.findViewById(R.id.frmOk);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Okay", Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only if all five text fields are non-empty; whitespace counts as content and
     * the country choice is not checked.
     */
    private boolean checkTextFieldIsfill() {
        boolean isFill = true;
        if (et_email.getText().toString().isEmpty()) {
            isFill = false;
        }
        if (et_lastname.getText().toString().isEmpty()) {
            isFill = false;
        }
        if (et_firstname.getText().toString().isEmpty()) {
            isFill = false;
        }
        if (et_number.getText().toString().isEmpty()) {
            isFill = false;
        }
        if (et_password.getText().toString().isEmpty()) {
            isFill = false;
        }
        return isFill;
    }

    /**
     * Marks each failing field with an inline error and returns false if any fails; an empty email
     * fails both email checks and the later "Empty Email" error replaces "Invalid Email", while
     * the password is not checked here.
     */
    private boolean CheckTextField() {
        boolean isFill = true;

        if (!utills.isValidEmail(et_email.getText().toString())) {
            et_email.setError("Invalid Email");
            isFill = false;
        }

        if (et_email.getText().toString().equalsIgnoreCase("")) {
            et_email.setError("Empty Email");
            isFill = false;
        }

        if (et_firstname.getText().toString().equalsIgnoreCase("")) {
            et_firstname.setError("Empty First Name");
            isFill = false;
        }

        if (et_lastname.getText().toString().equalsIgnoreCase("")) {
            et_lastname.setError("Empty Last Name");
            isFill = false;
        }

        if (et_number.getText().toString().equalsIgnoreCase("")) {
            et_number.setError("Empty Phone Number");
            isFill = false;
        }
        return isFill;
    }

    /**
     * With storage permission, offers camera or file picker in a dialog; without it, requests the
     * permission, and onRequestPermissionsResult calls back here when it is granted.
     */
    void selectdocument() {
        if (utills.Permissions_READ_EXTERNAL_STORAGE(Register_Activty.this)) {

            final Dialog dialog = new Dialog(Register_Activty.this);
            dialog.setContentView(R.layout.dialog_chose_file);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout tv_choosefile = dialog.findViewById(R.id.tv_choosefile);
            LinearLayout tv_tackepicture = dialog.findViewById(R.id.tv_tackepicture);
            dialog.show();
            tv_tackepicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectImage();
                    dialog.dismiss();
                }
            });

            tv_choosefile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks any app that can open images to return one; the result arrives in
                    // onActivityResult under PICKFILE_RESULT_CODE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Choose a file"), PICKFILE_RESULT_CODE);
                    dialog.dismiss();
                }
            });
        } else {
            utills.Request_READ_EXTERNAL_STORAGE(Register_Activty.this);
        }
    }

    /**
     * Creates an empty target file and launches the camera to write into it, using request code 1,
     * which onActivityResult handles as the camera case.
     */
    private void SelectImage() {
        photoFile = null;
        try {
            // A failure here is only logged and leaves photoFile null, which the checks below act
            // on.
            photoFile = utills.createImageFile();
        } catch (IOException ex) {
            Log.d("mylog", "Exception while creating file: " + ex.toString());
        }
        // On Lollipop and later the target is passed as a content URI from the FileProvider
        // authority; on older versions a plain file URI is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Log.d("mylog", "Photofile not null");
                Uri photoURI = FileProvider.getUriForFile(this, "com.dalderen.drops.share", photoFile);
                mCapturedImageURI = Uri.parse(photoFile.getAbsolutePath());
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(captureIntent, 1);
            }
        } else {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {

            }

            Uri imageUri = Uri.fromFile(photoFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // Get the file path from the URI
                        final String path = FileUtils.getPath(context, uri);

                        // A null path keeps whatever picture was chosen before, so the null check
                        // below only reports "File is Null" when no picture has ever been chosen.
                        if (path != null) {
                            SelectedFile_profile = new File(path);
                            // Disk caching is off so that a new picture with the same path is not
                            // replaced by a stale cached image.
                            Glide.with(context).load(SelectedFile_profile.getAbsolutePath()).
                                    diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(iv_profile_image);

                        } else {
                            Toast.makeText(context, "Please select file from your directory", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even after an exception above, reporting a missing or never-set file.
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
                        // The camera writes into photoFile, so the photo only counts once that
                        // file exists; it then becomes the picture that is uploaded.
                        if (photoFile != null) {
                            if (photoFile.exists()) {
                                SelectedFile_profile = photoFile;
                                Glide.with(context).load(SelectedFile_profile.getAbsolutePath()).
                                        diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(iv_profile_image);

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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectdocument();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fetches countries only when online, showing the loader until either callback stops it;
     * offline, nothing is requested and the list stays empty.
     */
    private void get_CountryList() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_get_countries)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // The loader is stopped before parsing, so a parse failure cannot
                            // leave it on screen.
                            utills.stopLoader(progressDialog);
                            Log.d("API_get_countries", "response: " + response);
                            try {
                                JSONObject object = new JSONObject(response);
                                Log.d("API_current_weather_w", "onResponse: " + object);
                                // getString throws if "message" or "flag" is missing, and the
                                // catch below only prints the stack trace, leaving the list
                                // unchanged.
                                String message = object.getString("message");
                                if (object.getString("flag").equals("true")) {
                                    Gson gson = new Gson();
                                    // Parses the same response a second time with Gson to map its
                                    // data array into Country_Data objects.
                                    Country_Respone country_respone = gson.fromJson(response, Country_Respone.class);
                                    if (country_respone.getData() != null) {
                                        // A new list object is assigned rather than filling the
                                        // old one, so dialogs opened afterward see it while any
                                        // open adapter keeps the earlier list.
                                        list_countries = new ArrayList<>();
                                        list_countries.addAll(country_respone.getData());
                                    }
                                } else {
                                    Toast.makeText(Register_Activty.this, "" + message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            Log.d("API_get_countries", "onError: " + anError.getErrorDetail());
                            utills.stopLoader(progressDialog);
                        }
                    });
        }
    }

    /**
     * Sends the form as multipart fields plus the picture file and, on a "true" flag, saves the
     * returned names and mobile before opening the verification screen.
     */
    public void getUsersignup() {
        if (SelectedFile_profile != null) {
            // Replaces the chosen picture with the file returned by utills.saveBitmapToFile before
            // it is attached.
            SelectedFile_profile = utills.saveBitmapToFile(SelectedFile_profile);
        }
        // Offline, no request is made and no message is shown.
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.upload(Global_Service_Api.API_Signup)
                    .addMultipartParameter("first_name", et_firstname.getText().toString())
                    .addMultipartParameter("last_name", et_lastname.getText().toString())
                    .addMultipartParameter("mobile", et_number.getText().toString())
                    .addMultipartParameter("password", et_password.getText().toString())
                    .addMultipartParameter("email", et_email.getText().toString())
                    .addMultipartParameter("country_id", Country_id)
                    .addMultipartFile("profile_pic", SelectedFile_profile)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            // The response carries the OTP, so its body is not logged
                            Log.e("getUsersignup", "response received");
                            // Responses with no content are ignored without a message.
                            if (response != null && response != "") {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    String message = object.getString("message");
                                    String flag = object.getString("flag");
                                    Log.d("MyCheck", "onResponse: register");
                                    if (flag.equalsIgnoreCase("true")) {
                                        JSONObject dataObject = object.getJSONObject("data");
                                        // Each value is concatenated with an empty string, so a
                                        // JSON null becomes the text "null" in preferences.
                                        String last_name = dataObject.get("last_name") + "";
                                        String first_name = dataObject.get("first_name") + "";

                                        String otp = dataObject.get("otp") + "";
                                        String mobile = dataObject.get("mobile") + "";

                                        preferences.setPRE_FirstName("" + first_name);
                                        preferences.setPRE_LastName("" + last_name);
                                        // Email is taken trimmed from the field rather than from
                                        // the response, while names and mobile come from the
                                        // server data.
                                        preferences.setPRE_Email("" + et_email.getText().toString().trim());
                                        preferences.setMobile("" + mobile);
                                        Intent intent = new Intent(Register_Activty.this, Verify_Number_Activty.class);
                                        // The verification screen receives the phone number as
                                        // typed, not the mobile value returned by the server.
                                        intent.putExtra("mobile", et_number.getText().toString());
                                        intent.putExtra("email", et_email.getText().toString().trim());
                                        startActivity(intent);
                                        // Finishing removes this form from the back stack once the
                                        // verification screen starts.
                                        finish();
                                    }
                                    // Shown for both success and failure flags, so the server
                                    // message is always surfaced once parsing works.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            // Stops the loader, logs the error body, code and detail, and shows
                            // the detail as a toast; form state is kept so the user can resubmit.
                            utills.stopLoader(progressDialog);
                            Log.d("API", error.toString());
                            Log.d("API", "" + error.getErrorBody());
                            Log.d("API", "onError: code " + error.getErrorCode());
                            Log.d("API", "onError: Detail " + error.getErrorDetail());
                            Toast.makeText(context, "" + error.getErrorDetail(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

}
