/*
 * Signs a user in through Facebook or Google, saves the returned name, email and id in
 * Preferences, and sends them to the login endpoint. A click on a provider row sets login_type and
 * starts that provider's flow. Each provider's result ends in method_set_other_login_data, which
 * stores the fields and either downloads the profile photo first or goes straight to Login_Api.
 * Login_Api sends a multipart request with the photo when a saved file path exists, and otherwise
 * hands off to Login_Api2 for a plain form post. A successful login stores the token and calls
 * get_Profile, which copies the server profile into Preferences and opens SplashLoginActivity in a
 * fresh task.
 */
package com.dalderen.drops.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activty extends AppCompatActivity {
    LinearLayout ll_facebook_login, ll_google_login;
    Context context;
    Preferences preferences;
    Dialog progressDialog = null;
    /**
     * Sent as the login_type field by both login requests; it starts as "1" and is overwritten
     * with "2" by the Facebook row click or "3" by the Google row click, before the provider flow
     * begins.
     */
    String login_type = "1";
    /**
     * Holds the last photo URL given to method_set_other_login_data, so onRequestPermissionsResult
     * can retry the download with it after a permission grant.
     */
    String photoUrl_final="";
    /**
     * Filled from the login response and passed by get_Profile to SplashLoginActivity as the
     * "is_new_register" extra; it stays null until a login succeeds.
     */
    String is_new_registation;

    //Facebook
    CallbackManager callbackManager;
    LoginButton login_button_fb;

    //Google Login
    private static final int RC_SIGN_IN = 7;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        context = this;
        preferences = new Preferences(Login_Activty.this);

        //Google
        mGoogleSignInClient = GoogleSignIn.getClient(Login_Activty.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build());


        // Must run before the listener below is set, because findview is what assigns
        // ll_facebook_login; setting it first would throw a NullPointerException.
        findview();
        ll_facebook_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_type = "2";
                // Starts the Facebook login through the LoginButton; the result comes back through
                // onActivityResult, which forwards it to callbackManager and so to the callback
                // registered in findview.
                login_button_fb.performClick();

            }
        });
    }


    /**
     * Binds the views, ends any Facebook session still present, sets up the Facebook login button
     * and callback, and wires the Google row.
     */
    private void findview() {
        TextView tv_register = findViewById(R.id.tv_register);
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_Activty.this, Register_Activty.class);
                startActivity(intent);
            }
        });
        //facebook
        ll_facebook_login = findViewById(R.id.ll_facebook_login);
        ll_google_login = findViewById(R.id.ll_google_login);

        login_button_fb = findViewById(R.id.login_button_fb);
        // Log out any Facebook session left over from an earlier login
        if (AccessToken.getCurrentAccessToken() != null) {
            Profile profile = Profile.getCurrentProfile();
            if (profile != null) {
                Log.d("TAG", "Username is: " + profile.getName());
            }
            // Logging out here means a later Facebook press goes through a new login instead of
            // reusing the old token.
            LoginManager.getInstance().logOut();
        }
        // Asking for "email" is what lets the Graph response in GraphLoginRequest include an email
        // field.
        login_button_fb.setPermissions(Arrays.asList("email", "public_profile"));

        // Callback registration
        callbackManager = CallbackManager.Factory.create();

        // Only onSuccess moves the login forward; cancel and error are just logged, so the screen
        // stays as it is.
        login_button_fb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null && loginResult.getAccessToken() != null) {

                    GraphLoginRequest(loginResult.getAccessToken());
                }
            }

            @Override
            public void onCancel() {
                Log.d("MyCheck", "onCancel: FB ");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("MyCheck", "onError: registerCallback FB " + exception.getMessage());
            }
        });

        ll_google_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before sign-in so the login request that follows reports this provider.
                login_type = "3";
                if (mGoogleSignInClient != null) {
                    mGoogleSignInClient.signOut();
                }
                // A non-null account is used directly by handleSignInResult; a null one makes
                // handleSignInResult launch the interactive sign-in instead.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
                handleSignInResult(account);
            }
        });

    }


    /**
     * Asks the Graph API for the current user and passes first name, last name, email and id to
     * method_set_other_login_data with an empty photo URL. With that empty URL no download is
     * tried, PRE_Profile stays "", and Login_Api falls through to the form post in Login_Api2.
     */
    protected void GraphLoginRequest(AccessToken accessToken) {

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {

                if (object != null) {
                    try {
                        String email = "";
                        // Email is optional here: without the field it stays "" and the login
                        // still goes ahead.
                        if (object.has("email")) {
                            email = object.optString("email");
                        }
                        // getString throws JSONException when first_name, last_name or id is
                        // missing; the catch below only prints it, so no login request is sent in
                        // that case.
                        method_set_other_login_data(object.getString("first_name"), object.getString("last_name"), email, "", object.getString("id"));

                        Log.d("MyCheck", "onCompleted: GraphLoginRequest image_url " + object.getString("first_name") + " " + object.getString("last_name") + " " + email);
                        Log.d("MyCheck", "onCompleted: GraphLoginRequest first_name " + "" + " ");
                        Log.d("MyCheck", "onCompleted: GraphLoginRequest id  " + object.getString("id"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Bundle parameters = new Bundle();
        // Asks for more fields than are read; only id, first_name, last_name and email are used
        // from the response.
        parameters.putString("fields", "id,name,link,email,gender,last_name,first_name,locale,timezone,updated_time,verified");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Same Graph call as GraphLoginRequest, but it builds a picture URL from the user id and
     * passes it on, so a photo download can follow. email is read with getString here, so a
     * response without it throws and ends the flow in the catch.
     */
    private void getUserProfile(final AccessToken currentAccessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                currentAccessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.d("MyCheck", object.toString());
                        try {
                            String first_name = object.getString("first_name");
                            String last_name = object.getString("last_name");
                            String email = object.getString("email");
                            String id = object.getString("id");
                            String image_url = "https://graph.facebook.com/" + id + "/picture?type=normal";

                            method_set_other_login_data(first_name, last_name, email, image_url, id);

                            Log.d("MyCheck", "onCompleted: first_name getUserProfile " + first_name);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "first_name,last_name,email,id");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Computes a SHA digest of each signing certificate of the named package and logs it in
     * Base64. Both exceptions are swallowed, so if the package is not installed nothing is logged.
     */
    public void printHashKey() {
        // Logs the key hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.android.facebookloginsample",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard JCA alias for SHA-1; a new digest is made per signature so
                // earlier certificates do not feed into later hashes.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


    /**
     * Takes an account that is already available, or starts sign-in when there is none. With an
     * account, each null field becomes "", the client is signed out, and the values go to
     * method_set_other_login_data.
     */
    public void handleSignInResult(GoogleSignInAccount result) {
        String id,first_name,last_name,email,image_url;
        if (result != null) {

            id= (result.getId() != null ? result.getId() : "");

            first_name=(result.getGivenName() != null ? result.getGivenName() : "");

            last_name=(result.getFamilyName() != null ? result.getFamilyName() : "");

            image_url=(result.getPhotoUrl() != null ? result.getPhotoUrl().toString() : "");

            email=(result.getEmail() != null ? result.getEmail() : "");
            // Signs out after the fields are copied, so the account is not left signed in on this
            // client.
            if (mGoogleSignInClient != null) {
                mGoogleSignInClient.signOut();
            }
            Log.d("MyCheck", "handleSignInResult: "+image_url );
            method_set_other_login_data(first_name, last_name, email, image_url, id);

        } else {

            // The result comes back in onActivityResult under RC_SIGN_IN and is handled by
            // getProfileGoogleData.
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);

        }

    }


    /**
     * Reads the account from the finished sign-in task. getResult throws ApiException when sign-in
     * failed or was cancelled; that is only logged, so no login request follows. A successful
     * account is handled just like in handleSignInResult.
     */
    private void getProfileGoogleData(Task<GoogleSignInAccount> task) {
        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            if (account != null) {

                String id= (account.getId() != null ? account.getId() : "");

                String first_name=(account.getGivenName() != null ? account.getGivenName() : "");

                String last_name=(account.getFamilyName() != null ? account.getFamilyName() : "");

                String image_url=(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "");
                Log.d("MyCheck", "getProfileGoogleData: "+image_url );
                String email=(account.getEmail() != null ? account.getEmail() : "");
                Log.d("MyCheck","getProfileGoogleData: "+first_name+" "+last_name+" "+id+" "+email+" disName "+account.getDisplayName());
                Log.d("MyCheck","getProfileGoogleData: "+account );

                if (mGoogleSignInClient != null) {
                    mGoogleSignInClient.signOut();
                }

                method_set_other_login_data(first_name, last_name, email, image_url, id);

            }

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.e("getProfileGoogleData: ", "" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Saves the profile fields and chooses the next step. A usable photo URL on API 23 or later
     * with WRITE_EXTERNAL_STORAGE granted leads to method_download_image. Every other case calls
     * Login_Api directly, with no photo.
     */
    private void method_set_other_login_data(String first_name, String last_name, String email, String photoUrl, String social_id) {
        // The "" + prefix turns a null into the text "null" instead of storing null.
        preferences.setPRE_FirstName("" + first_name);
        preferences.setPRE_LastName("" + last_name);
        preferences.setPRE_Email("" + email);
        preferences.setSocial_id("" + social_id);
        // Clearing the stored path means an old photo file is not uploaded; only a finished
        // download in method_download_image sets it again.
        preferences.setPRE_Profile("");
        // The assignment inside the log call is what updates photoUrl_final; a null photoUrl
        // becomes "null", which the check below rejects, so Login_Api runs with no download.
        Log.e("login_data: fbImage ", photoUrl_final= "" + photoUrl);
        if (photoUrl_final != null && !photoUrl_final.equalsIgnoreCase("") && !photoUrl_final.equalsIgnoreCase("null")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {

                    method_download_image(photoUrl);
                }else{
                    Login_Api();
                }

            } else {
                Login_Api();
            }

        }else{
            Login_Api();
        }
    }

    /**
     * With read permission missing it asks for it and still calls Login_Api at once, so login goes
     * ahead without the photo. Otherwise it downloads the photo and calls Login_Api from every
     * outcome: success, download error or exception.
     */
    private void method_download_image(String photoUrl) {
        if (!utills.Permissions_READ_EXTERNAL_STORAGE(context)) {
            utills.Request_READ_EXTERNAL_STORAGE(Login_Activty.this);
            Login_Api();
        } else {

            try {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Target folder is <external storage root>/<app_name>/.Temp_images.
                File folder = new File(root + "/" + context.getString(R.string.app_name), ".Temp_images");
                if (!folder.exists()) {
                    folder.mkdirs();
                    folder.mkdir();
                }

                // Names the file from the current time as year_month_day_hour_minute_second joined
                // by underscores; the same formatted text is used for output_file and for the
                // download, so the stored path points at the downloaded file.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                // java.sql.Time extends java.util.Date and keeps the full milliseconds, so the
                // date parts of the pattern come out right, not only the time.
                java.sql.Time times = new java.sql.Time(System.currentTimeMillis());
                final File output_file = new File(folder, ""+fmt.format(times));


                AndroidNetworking.download(photoUrl, folder.getAbsolutePath(), "" + fmt.format(times))
                        .setTag("downloadTest")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setDownloadProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                // progress is not shown
                            }
                        })
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Log.e("download", "download");

                                Log.d("MyCheck", "handleSignInResult: "+output_file.getAbsolutePath() );
                                // A non-empty PRE_Profile is what makes Login_Api send the
                                // multipart request with this file.
                                preferences.setPRE_Profile(""+output_file.getAbsolutePath());
                                preferences.setPRE_profile_pic(""+output_file.getAbsolutePath());
                                Login_Api();
                            }

                            @Override
                            public void onError(ANError error) {
                                Log.e("MyCheck", "handleSignInResult"+error.getMessage() );
                                // An empty path sends Login_Api to the form post in Login_Api2, so
                                // a failed download does not stop the login.
                                preferences.setPRE_Profile("");
                                Login_Api();
                            }
                        });

            } catch (Exception e) {
                // Any exception while preparing or starting the download still lets the login go
                // ahead without a photo.
                Login_Api();
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 200 is handled here; with a grant it retries the download using the
        // URL saved in photoUrl_final, and that download calls Login_Api again. Other codes go to
        // the superclass.
        if (requestCode == 200) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                method_download_image(photoUrl_final);

            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions,grantResults);
        }
    }


    /**
     * Handles results for both providers: every result is passed to the Facebook callbackManager,
     * and RC_SIGN_IN is also read as a Google sign-in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == RC_SIGN_IN) {

            try {
                // Sign-in failures come back inside the Task and are raised by getResult in
                // getProfileGoogleData; this catch covers only errors before that point.
                Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
                getProfileGoogleData(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Does nothing when offline. With a saved photo path it sends a multipart login that includes
     * the file; with an empty or "null" path it calls Login_Api2 instead.
     */
    public void  Login_Api() {
        if (utills.isOnline(context)) {
            if(!preferences.getPRE_Profile().equalsIgnoreCase("") && !preferences.getPRE_Profile().equalsIgnoreCase("null")) {
                progressDialog = utills.startLoader(context);

                Log.d("MyCheck", "Login_Api: handleSignInResult "+preferences.getPRE_Profile());
                File file = new File(preferences.getPRE_Profile());
                Log.d("MyCheck","email: "+preferences.getPRE_Email()+"\n" +
                        "social_id: "+preferences.getSocial_id()+"\n" +
                        "password: "+""+"\n"+
                        "first_name: "+preferences.getPRE_FirstName()+"\n"+
                        "last_name: "+preferences.getPRE_LastName()+"\n"+
                        "login_type: "+login_type+"\n"+
                        "profile_pic: "+file.getAbsolutePath());

                // Sends an empty password, since these are social logins identified by social_id
                // and login_type.
                AndroidNetworking.upload(Global_Service_Api.API_Login)
                        .addMultipartParameter("email",""+preferences.getPRE_Email())
                        .addMultipartParameter("social_id",""+preferences.getSocial_id())
                        .addMultipartParameter("password",""+"")
                        .addMultipartParameter("first_name",""+preferences.getPRE_FirstName())
                        .addMultipartParameter("last_name",""+preferences.getPRE_LastName())
                        .addMultipartParameter("login_type",""+login_type)
                        .addMultipartFile("profile_pic",file)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                utills.stopLoader(progressDialog);
                                if (response != null && response != "") {

                                    Log.e("onResponse: ", response);
                                    Log.d("Login", "onResponse: " + response);
                                    try {


                                        JSONObject jsonObject1 = new JSONObject(response);
                                        // getString throws if flag or message is missing, and the
                                        // catch below only prints it. When both are present the
                                        // message toast is shown whether flag is true or not.
                                        String flag = jsonObject1.getString("flag");
                                        String message = jsonObject1.getString("message");
                                        if (flag.equalsIgnoreCase("true")) {
                                            JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                            String token = "" + jsonObject.get("token");
                                            // The token must be saved before get_Profile runs,
                                            // because get_Profile reads it for the Authorization
                                            // header.
                                            preferences.setPRE_TOKEN(token);
                                            // Kept in a field because get_Profile's async response
                                            // is what forwards it to the next screen.
                                            is_new_registation = "" + jsonObject.get("is_new_registation");
                                            get_Profile();
                                        }
                                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                            @Override
                            public void onError(ANError error) {
                                // A failed request only closes the loader and logs; the user stays
                                // on this screen.
                                utills.stopLoader(progressDialog);
                                Log.d("API", error.toString());
                            }

                        });

            }else {
                Login_Api2();
            }
        }
    }

    /**
     * Fetches the profile using the saved token as a Bearer header. When flag is "true" it stores
     * the fields and opens SplashLoginActivity. Otherwise, code "999" closes and reopens this
     * screen. Does nothing when offline.
     */
    public void get_Profile() {
        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
            Log.d("MyCheck", "get_Profile");
            AndroidNetworking.get(Global_Service_Api.API_get_customer_profile)
                    .addHeaders("Authorization", "Bearer "+preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);

                            Log.e("customer_profile", response);
                            Log.d("MyCheck","onResponse: profile "+response);
                            Log.d("MyCheck","onResponse: profile "+response);
                            if (response != null && response != "") {
                                try {

                                    JSONObject jsonObject1 = new JSONObject(response);
                                    String message = jsonObject1.getString("message");
                                    String flag = jsonObject1.getString("flag");
                                    if (flag.equalsIgnoreCase("true")) {
                                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                        // get throws for a missing key, and a JSON null turns into
                                        // the text "null" after the "" + prefix.
                                        String first_name = "" + jsonObject.get("first_name");
                                        String last_name = "" + jsonObject.get("last_name");
                                        String email = "" + jsonObject.get("email");
                                        String mobile = "" + jsonObject.get("mobile");
                                        String profile_pic = "" + jsonObject.get("profile_pic");
                                        String created_at = "" + jsonObject.get("created_at");
                                        String step_goal = "" + jsonObject.get("step_goal");
                                        String weather_type = "" + jsonObject.get("weather_type");

                                        preferences.setPRE_FirstName("" + first_name);
                                        preferences.setPRE_LastName("" + last_name);
                                        preferences.setPRE_Email("" + email);
                                        preferences.setMobile("" + mobile);
                                        preferences.setPRE_profile_pic("" + profile_pic);

                                        preferences.setPRE_profile_pic("" + profile_pic);
                                        preferences.setPRE_setcreated_at("" + created_at);

                                        preferences.setweather_type("" + weather_type);
                                        preferences.setstep_goal("" + step_goal);

                                        Intent intent = new Intent(context, SplashLoginActivity.class);
                                        intent.putExtra("is_new_register",""+is_new_registation);
                                        // NEW_TASK together with CLEAR_TASK removes this activity
                                        // and everything under it, so Back from the next screen
                                        // does not return to login.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    } else if (jsonObject1.getString("code").equalsIgnoreCase("999")) {
                                        // Finishing and then starting the same activity shows a
                                        // fresh login screen with new state.
                                        finish();
                                        Intent in = new Intent(context, Login_Activty.class);
                                        startActivity(in);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            utills.stopLoader(progressDialog);
                            Log.d("customer_profile", error.toString());
                        }
                    });



        }
    }

    /**
     * Same login request as Login_Api, but sent as form fields with no profile_pic file; it is
     * used when no photo file is stored. Response handling matches Login_Api: on flag "true" it
     * saves the token and is_new_registation, then calls get_Profile.
     */
    public void  Login_Api2() {

        if (utills.isOnline(context)) {
            progressDialog = utills.startLoader(context);
                Log.d("MyCheck","email: "+preferences.getPRE_Email()+"\n" +
                        "social_id: "+preferences.getSocial_id()+"\n" +
                        "password: "+""+"\n"+
                        "first_name: "+preferences.getPRE_FirstName()+"\n"+
                        "last_name: "+preferences.getPRE_LastName()+"\n"+
                        "login_type: "+login_type);

                // Body fields are read from Preferences at call time, so they reflect the most
                // recent method_set_other_login_data.
                AndroidNetworking.post(Global_Service_Api.API_Login)
                        .addBodyParameter("email",""+preferences.getPRE_Email())
                        .addBodyParameter("social_id",""+preferences.getSocial_id())
                        .addBodyParameter("password",""+"")
                        .addBodyParameter("first_name",""+preferences.getPRE_FirstName())
                        .addBodyParameter("last_name",""+preferences.getPRE_LastName())
                        .addBodyParameter("login_type",""+login_type)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                utills.stopLoader(progressDialog);
                                if (response != null && response != "") {

                                    Log.e("onResponse: ", response);
                                    Log.e("onResponse: ", preferences.getPRE_FirstName()+" ");
                                    try {


                                        JSONObject jsonObject1 = new JSONObject(response);
                                        String flag = jsonObject1.getString("flag");
                                        String message = jsonObject1.getString("message");
                                        // A token from this response is all get_Profile needs; the
                                        // message toast below is shown for success and failure
                                        // alike.
                                        if (flag.equalsIgnoreCase("true")) {
                                            JSONObject jsonObject = jsonObject1.getJSONObject("data");
                                            String token = "" + jsonObject.get("token");
                                            preferences.setPRE_TOKEN(token);
                                            is_new_registation = "" + jsonObject.get("is_new_registation");
                                            get_Profile();
                                        }
                                        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                            @Override
                            public void onError(ANError error) {
                                // As in Login_Api, an error only closes the loader and logs, with
                                // no retry.
                                utills.stopLoader(progressDialog);
                                Log.d("API", error.toString());
                            }

                        });

            }
    }

}
