/*
 * Shows a user's drop usage as calendar dots, a Monday-to-Sunday row and a today total, next to a
 * horizontal carousel of member profiles that can be extended with a new profile. onResume
 * requests the member list, and whether that request succeeds or fails it then requests usage for
 * the current date; calendar page changes request usage for the new page's date. Usage responses
 * fill the shared monthlyDropsUsage and events lists, which the day-click handler and the calendar
 * dots read later. Adding a profile goes from the adapter's add callback, through an image pick or
 * camera capture into SelectedFile_profile, to a multipart upload that reloads the member list on
 * success. Every network call checks connectivity first, shows a loader held in the single
 * progressDialog field and sends the saved bearer token.
 */
package com.dalderen.drops.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Activity.Main_Activty;
import com.dalderen.drops.Adpter.CenterZoomLayoutManager;
import com.dalderen.drops.Adpter.SenitisPersonAdpter3;
import com.dalderen.drops.Model.DropsUses2.ClsDropsUsage;
import com.dalderen.drops.Model.DropsUses2.MonthlyDropsUsage;
import com.dalderen.drops.Model.DropsUses2.WeeklyDropsUsage;
import com.dalderen.drops.Model.PersonDetails.ClsPersonInfo;
import com.dalderen.drops.Model.PersonDetails.Datum;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.DatePickerDialogTheme;
import com.dalderen.drops.Utills.FileUtils;
import com.dalderen.drops.Utills.Preferences;
import com.dalderen.drops.Utills.utills;
import com.github.islamkhsh.CardSliderViewPager;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator2;

import org.json.JSONException;
import org.json.JSONObject;

import static com.dalderen.drops.Utills.utills.isOnline;
import static com.dalderen.drops.Utills.utills.startLoader;
import static com.dalderen.drops.Utills.utills.stopLoader;

/**
 * Listens to its own member adapter: onIconClick opens the add-profile form and isZero is the
 * adapter's other callback. Both interfaces are handed to SenitisPersonAdpter3 as this fragment
 * each time the member list loads.
 */
@SuppressLint({"ClickableViewAccessibility", "UseRequireInsteadOfGet"})
public class DropUsageFragment2 extends Fragment implements SenitisPersonAdpter3.OnAddPersonClickListener, SenitisPersonAdpter3.IsZeroListener {
    // Bundle keys that newInstance uses to store the two strings and that onCreate uses to read
    // them back.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM- yyyy", Locale.getDefault());
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    LinearLayout ll_tab;
    TextView tvMainUse, tvDropCount,tv1, tv2,tvUsages, tvCancal;
    // Replaced by each successful usage response. The day-click handler searches it by yyyy-MM-dd
    // date, so a tapped day with no entry in it shows 0.
    List<MonthlyDropsUsage> monthlyDropsUsage = new ArrayList<>();
    List<WeeklyDropsUsage> weeklyDropsUsage = new ArrayList<>();
    // Holds only the most recently started loader. Each request overwrites it, and each callback
    // stops whatever it refers to at that moment, so overlapping requests share this one
    // reference.
    Dialog progressDialog = null;
    CalendarView myCalender;
    TextView day1,day2,day3,day4,day5,day6,day7;
    // Calendar dots built from monthly entries. Each usage response appends to this list and then
    // passes the whole list to the calendar, so entries from earlier responses stay in it.
    List<EventDay> events = new ArrayList<>();
    Context context;
    ImageView ivMore;
    // Sum of the weekly totals from the latest successful usage response; it is reset to 0 before
    // each sum.
    int total = 0;
    Preferences preferences;
    // Set by the day-click scan: true when the tapped date matched a monthly entry, which decides
    // between showing that entry's count and showing 0.
    boolean dayFound = false;
    CardSliderViewPager cardSliderViewPager;
    NestedScrollView nestedScroll;
    private String mParam1;
    private String mParam2;
    // Horizontal member carousel; its adapter, snap helper, indicator and scroll listener are all
    // replaced on each successful member load.
    RecyclerView rvMember;
    ImageView ivAddSeni,iv_profile_image,ivEdit;
    CenterZoomLayoutManager lm;
    CircleIndicator2 indicator;
    TextView tv_login_btn,tvCancalSani;
    LinearLayout llManProfile, llAdd, llAddProfile,llBotBar,llBotBack;
    TextView etDate, tv_Save_btn;
    EditText et_name,etSaniNo;
    // Image chosen from storage or captured by the camera; addMember uploads it as profile_pic.
    File SelectedFile_profile;
    // Members from the last successful load, with the Add Profile placeholder always as the last
    // entry.
    List<Datum> members = new ArrayList<>();
    SenitisPersonAdpter3 adpter2;
    private TextView[] dots;
    // One gray segment per member card, rebuilt by addBottomDots; the segment of the current page
    // is darkened.
    private View[] dots2;
    private Handler sliderHandler = new Handler();
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    // Request code of the storage chooser. The camera uses request code 1, and onActivityResult
    // tells the two apart by this value.
    Integer PICKFILE_RESULT_CODE = 1001;
    LinearLayout layoutDots;
    int thumbScrollX=0;
    // Page state kept between addBottomDots calls. It toggles between 0 and 1 while the carousel
    // reports first visible position 0, switched by scroll direction.
    int currentPageMy=0;
    // Lets addBottomDots skip one reset of currentPageMy to 0 right after it has been set to 1.
    boolean isFirst=true;
    // Direction of the latest horizontal scroll: false for a negative dx, true otherwise,
    // including a dx of 0.
    boolean isRight;
    // First visible carousel position from the latest scroll state change; the segment bar is
    // drawn at this position when the member list reloads.
    int cPos = 0;
    // vTham's width is recalculated from the member count on every load.
    View vTham,vTrak;
    String isOne="-15";

    public DropUsageFragment2() {
        // Required empty public constructor
    }

    // Creates the fragment with both strings in its arguments bundle; the framework keeps that
    // bundle across recreation, so onCreate can read it again.
    public static DropUsageFragment2 newInstance(String param1, String param2) {
        DropUsageFragment2 fragment = new DropUsageFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made through the empty constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // Returns the fragment_drop_usage2 layout, inflated without attaching to the container because
    // the fragment manager adds the returned view itself.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_main,container,false);
        ll_tab = view.findViewById(R.id.ll_tab);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_drop_usage2, container, false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from the storage chooser and request 1 from the camera. Cancelled
        // results skip both branches and leave SelectedFile_profile as it was.
        if (requestCode == PICKFILE_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            String filePath_profile;
            // FileUtils.getPath turns the picked content URI into a file path; a null path means
            // no usable file and is reported with a toast.
            Uri selectedFileUri = data.getData();


            try {
                filePath_profile = FileUtils.getPath(getActivity(), selectedFileUri);
                if (filePath_profile != null) {
                    SelectedFile_profile = new File(filePath_profile);

                    // Disk caching is off, so the preview is read from the file itself rather than
                    // from an earlier cached copy.
                    Glide.with(getActivity()).load(SelectedFile_profile.getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter().into(iv_profile_image);

                } else {
                    Toast.makeText(getActivity(), "Please select file from your directory", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checked after the try, so a file that no longer exists is still reported. If this
            // pick failed, a file chosen earlier is still in SelectedFile_profile and passes this
            // check.
            if (SelectedFile_profile != null) {
                if (!SelectedFile_profile.exists()) {
                    Toast.makeText(getActivity(), "File Not Found", Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getActivity(), "File is Null", Toast.LENGTH_SHORT).show();

            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                // photoFile was created by SelectImage before the camera launched, and the camera
                // writes into it, so it is used only if it now exists.
                if(photoFile!=null) {
                    if (photoFile.exists()) {
                        SelectedFile_profile = photoFile;

                        Glide.with(getActivity()).load(SelectedFile_profile.getAbsolutePath()).diskCacheStrategy(DiskCacheStrategy.NONE)
                                .fitCenter().into(iv_profile_image);
                    } else {
                        Toast.makeText(getActivity(), "File Not Found", Toast.LENGTH_SHORT).show();

                    }
                }else{
                    Toast.makeText(getActivity(), "File is Null", Toast.LENGTH_SHORT).show();

                }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

    }

    // Rebuilds the segment bar: size equal-width gray views filling layoutDots, then one of them
    // darkened for the current page. With layoutDots 300 px wide and 3 members, each segment is
    // 100 px; an unmeasured layoutDots gives width 0. Callers pass members.size(), which is at
    // least 1 after a load because the Add Profile entry is appended.
    private void addBottomDots(int currentPage, int size) {
        dots = new TextView[size];
        dots2 = new View[size];
        // Clears the segments of the previous call so that repeated scroll events don't stack
        // bars.
        layoutDots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots2[i] = new View(getActivity());
            dots2[i].setLayoutParams(new ViewGroup.LayoutParams(layoutDots.getWidth() / size, layoutDots.getHeight()));
            dots2[i].setBackgroundColor(getResources().getColor(R.color.grayc4));
            layoutDots.addView(dots2[i]);
        }
        if (dots2.length > 0) {
            // While the first visible position is 0, currentPageMy and the scroll direction choose
            // segment 0 or 1. Trace from currentPageMy 0: a right scroll darkens segment 0 and
            // sets currentPageMy to 1 with isFirst true; a following left scroll darkens segment 1
            // and only clears isFirst; a second left scroll darkens segment 1 and sets
            // currentPageMy back to 0.
            if (currentPage == 0) {
                if (currentPageMy == 1) {
                    if (isRight) {
                        dots2[1].setBackgroundColor(getResources().getColor(R.color.blackA8));
                    } else {
                        dots2[1].setBackgroundColor(getResources().getColor(R.color.blackA8));
                        if (!isFirst) {
                            currentPageMy = 0;
                        } else {
                            isFirst = false;
                        }
                    }
                } else if (currentPageMy == 0) {
                    if (isRight) {
                        dots2[0].setBackgroundColor(getResources().getColor(R.color.blackA8));
                        currentPageMy = 1;
                        isFirst = true;
                    } else {
                        dots2[0].setBackgroundColor(getResources().getColor(R.color.blackA8));
                    }
                }
            } else {
                // For positions above 0, the segment one past the first visible position is
                // darkened, so position 1 darkens segment 2. Reaching position 1 also sets
                // currentPageMy to 1, so a return to position 0 starts from that state.
                dots2[currentPage + 1].setBackgroundColor(getResources().getColor(R.color.blackA8));
                if (currentPage == 1) {
                    currentPageMy = 1;
                }
            }
        }

        Log.d("MyCheck", "onScrollStateChanged: currentPage " + currentPage);
    }

    // Finds the views, wires the click handlers for the profile form and the bottom layer, and
    // hooks the calendar's day and page listeners. No data is requested here; loading starts in
    // onResume.
    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every request method reads context and preferences, so they must be set here before
        // onResume triggers the first load.
        context = getActivity();
        preferences = new Preferences(getActivity());
        ivMore = view.findViewById(R.id.iv_more);
        tvDropCount = view.findViewById(R.id.tvDropCount);
        day1 = view.findViewById(R.id.day1);
        day2 = view.findViewById(R.id.day2);
        day3 = view.findViewById(R.id.day3);
        day4 = view.findViewById(R.id.day4);
        day5 = view.findViewById(R.id.day5);
        day6 = view.findViewById(R.id.day6);
        day7 = view.findViewById(R.id.day7);

        ivAddSeni= view.findViewById(R.id.ivAddSeni);
        vTrak=view.findViewById(R.id.vTrak);
        vTham=view.findViewById(R.id.vTham);
        layoutDots = view.findViewById(R.id.layoutDots);
        rvMember = view.findViewById(R.id.rvMember);
        indicator = view.findViewById(R.id.indicator);
        tvMainUse = view.findViewById(R.id.tvMainUse);
        // Horizontal, non-reversed layout for the member carousel. The scroll listener later casts
        // the manager to LinearLayoutManager to read the first visible position.
        lm = new CenterZoomLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvMember.setLayoutManager(lm);
        ivAddSeni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds bottom_sheet2 in the host activity's view and passes it, together with the
                // activity, to showBottomSheetAddSaniCount on a separate Main_Activty object.
                View bottomSheet = getActivity().findViewById(R.id.bottom_sheet2);
                Main_Activty main_activty = new Main_Activty();
                main_activty.showBottomSheetAddSaniCount(bottomSheet,getActivity());
            }
        });
        tvUsages = view.findViewById(R.id.tvUsages);
        tv_login_btn = view.findViewById(R.id.tv_login_btn);
        etDate = view.findViewById(R.id.etDate);
        etSaniNo = view.findViewById(R.id.etSaniNo);
        llManProfile = view.findViewById(R.id.llManProfile);
        llBotBack = view.findViewById(R.id.llBotBack);
        llAddProfile = view.findViewById(R.id.llAddProfile);
        llBotBar = view.findViewById(R.id.llBotBar);
        llAdd = view.findViewById(R.id.llAdd);
        llBotBar = view.findViewById(R.id.llBotBar);
        tv_Save_btn = view.findViewById(R.id.tv_Save_btn);
        et_name = view.findViewById(R.id.et_name);
        iv_profile_image = view.findViewById(R.id.iv_profile_image);
        ivEdit = view.findViewById(R.id.ivEdit);
        tvCancal = view.findViewById(R.id.tvCancal);
        tv2 = view.findViewById(R.id.tv2);
        tv1 = view.findViewById(R.id.tv1);
        tvCancalSani= view.findViewById(R.id.tvCancalSani);
        // Both the cancel text and the back layer hide llBotBack.
        tvCancalSani.setOnClickListener(v -> {
            llBotBack.setVisibility(View.GONE);
        });
        llBotBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBotBack.setVisibility(View.GONE);
            }
        });
        // The empty listener makes llBotBar clickable, so it consumes taps on it instead of
        // letting them pass to a view behind it.
        llBotBar.setOnClickListener(v -> {

        });




        // Opens the themed date picker as a child fragment of this one.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialogTheme newFragment = new DatePickerDialogTheme();
                newFragment.show(getChildFragmentManager(), "Theme");
            }
        });

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_Save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required before upload; the picture sent is whatever
                // SelectedFile_profile holds at that moment.
                if (!et_name.getText().toString().equals("")) {
                    addMember();
                } else {
                    Toast.makeText(getActivity(), "Please enter Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picture flow, whose result arrives in onActivityResult.
                selectdocument();
            }
        });
        myCalender = view.findViewById(R.id.myCalender);
        cardSliderViewPager = view.findViewById(R.id.viewPager);
        // Closes the add form and shows the profile carousel again, the same swap that a
        // successful addMember performs.
        tvCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAddProfile.setVisibility(View.GONE);
                llManProfile.setVisibility(View.VISIBLE);
            }
        });


        // These bounds, one year back and two years ahead of now, are only written to the log.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2= Calendar.getInstance();

        calendar2.add(Calendar.YEAR, -1); // to get previous year add -1

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 2);

        Log.e("start_month", "" + calendar2.getTime());
        Log.e("end_month", "" + nextYear.getTime());
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utills.method_more(context);
            }
        });
        myCalender.setForwardButtonImage(getActivity().getDrawable(R.drawable.ic_baseline_arrow_forward_24));
        myCalender.setPreviousButtonImage(getActivity().getDrawable(R.drawable.ic_baseline_arrow_back_24));
        myCalender.setOnDayClickListener(new OnDayClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDayClick(@NonNull EventDay eventDay) {
                // Formats the tapped day as yyyy-MM-dd, the same form as the server's date
                // strings, and looks it up in monthlyDropsUsage. The loop stops at the first
                // match.
                SimpleDateFormat standardFormatter = new SimpleDateFormat("yyyy-MM-dd");
                String myDate = standardFormatter.format(eventDay.getCalendar().getTime());

                if (monthlyDropsUsage != null) {
                    for (int i = 0; i < monthlyDropsUsage.size(); i++) {
                        if (monthlyDropsUsage.get(i).getDate().equalsIgnoreCase(myDate)) {
                            tvDropCount.setText("" + monthlyDropsUsage.get(i).getTotalUsage());
                            dayFound = true;
                            break;
                        } else {
                            dayFound = false;
                        }
                    }
                    // When no entry matched, the day shows 0 drops.
                    if (!dayFound) {
                        tvDropCount.setText("0");
                        dayFound = false;
                    }
                }
            }
        });

        // Forward and back page changes both format the date the calendar reports for its new page
        // and reload usage for it. That reload replaces monthlyDropsUsage for later day clicks.
        myCalender.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                Calendar myCalendar = myCalender.getCurrentPageDate();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                System.out.println(simpleDateFormat.format(myCalendar.getTime()));
                Log.d("MyCheck", "onChange: myDate " + simpleDateFormat.format(myCalendar.getTime()));

                getDropsUses(simpleDateFormat.format(myCalendar.getTime()));
            }
        });

        // Same reload as the forward listener, for a move to the previous page.
        myCalender.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                Calendar myCalendar = myCalender.getCurrentPageDate();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String myDate = simpleDateFormat.format(myCalendar.getTime());

                System.out.println(simpleDateFormat.format(myCalendar.getTime()));
                Log.d("MyCheck", "onChange: myDate " + simpleDateFormat.format(myCalendar.getTime()));
                getDropsUses(simpleDateFormat.format(myCalendar.getTime()));
            }
        });
    }

    @Override
    public void onResume() {
        // Reloads members on each resume, which in turn reloads today's usage once the member
        // request finishes.
        super.onResume();
        getMemberList(getActivity());

    }

    void selectdocument() {
        // Without read permission, only the permission request is made and no dialog opens; the
        // user has to tap again after granting it.
        if (!utills.Permissions_READ_EXTERNAL_STORAGE(getActivity())) {
            utills.Request_READ_EXTERNAL_STORAGE(getActivity());
        }else {
            // The transparent window background and full width make only the dialog_chose_file
            // layout's own drawing show, across the screen width.
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_chose_file);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                    Intent chooseFile;
                    Intent intent;
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the chooser to images that
                    // can be opened as a stream; the result comes back with request code 1001.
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

    private void SelectImage() {
        // Cleared first so that a failed createImageFile leaves null rather than an earlier
        // capture's file.
        photoFile=null;
        try {
            photoFile = utills.createImageFile();
        } catch (IOException ex) {
            Log.d("mylog", "Exception while creating file: " + ex.toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (photoFile != null) {
                Log.d("mylog", "Photofile not null");
                // On API 21 and above, the camera gets a FileProvider content URI. The authority
                // string must match a provider declared in the app manifest, or getUriForFile
                // throws.
                Uri photoURI = FileProvider.getUriForFile(getActivity(),
                        "com.dalderen.drops.share",
                        photoFile);
               mCapturedImageURI = Uri.parse(photoFile.getAbsolutePath());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        } else {
            // Older releases get a plain file URI, with the empty file created first for the
            // camera to write into.
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
            }
            Uri outputFileUri = Uri.fromFile(photoFile);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(cameraIntent, 1);
        }
    }
    /*add Menber */
    public void addMember() {
        // Uploads the name and the profile picture as multipart form data. A response whose flag
        // is "true" (compared case-sensitively) hides the add form, shows the carousel and reloads
        // members. Any other flag shows the server message, and errors only stop the loader.
        if (isOnline(getActivity())) {
            progressDialog = startLoader(getActivity());
            AndroidNetworking.upload(Global_Service_Api.API_add_member)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addMultipartParameter("name", et_name.getText().toString())
                    .addMultipartFile("profile_pic", utills.saveBitmapToFile(SelectedFile_profile))
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            stopLoader(progressDialog);
                            Log.e("getUsersignup", response);
                            // An empty response is dropped once the loader has stopped, and a
                            // JSONException is only printed.
                            if (response != null && response != "") {
                                try {
                                    JSONObject j_obj = new JSONObject(response);
                                    String message = j_obj.getString("message");
                                    String flag = j_obj.getString("flag");
                                    if (flag.equals("true")) {
                                        llAddProfile.setVisibility(View.GONE);
                                        llManProfile.setVisibility(View.VISIBLE);
                                        getMemberList(getActivity());
                                    } else {
                                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            stopLoader(progressDialog);
                            Log.d("API", anError.toString());
                        }
                    });
        }
    }
    /*get Menber Detail*/
    public void getMemberList(Context context) {
        // Loads members and then usage for the current date. The usage call is made in both
        // onResponse and onError, so the usage view loads even when the member list fails.
        if (isOnline(context)) {
            progressDialog = startLoader(context);
            Log.d("MyCheck", "get_Profile: requesting member list");
            AndroidNetworking.get(Global_Service_Api.API_member_list)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            stopLoader(progressDialog);

                            // Today's usage is requested before the member list is parsed, so it
                            // still runs when parsing later fails.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String myDate = simpleDateFormat.format(java.util.Calendar.getInstance().getTime());
                            getDropsUses(myDate);
                            Log.e("getMemberList", response);
                            Log.d("MyCheck", "onResponse: getMemberList " + response);
                            if (response != null && response != "") {
                                try {
                                    JSONObject j_obj = new JSONObject(response);
                                    String message = j_obj.getString("message");
                                    String flag = j_obj.getString("flag");
                                    // data is read as a string only to test whether it is empty;
                                    // when it isn't, Gson parses the whole response again below.
                                    String dataText = j_obj.getString("data");
                                    if (flag.equalsIgnoreCase("true")) {
                                        if (!dataText.equalsIgnoreCase("")) {
                                            ClsPersonInfo clsPersonInfo = new Gson().fromJson(response, ClsPersonInfo.class);
                                            DropUsageFragment2.this.members = new ArrayList<>();
                                            DropUsageFragment2.this.members = clsPersonInfo.getData();
                                            // A placeholder member named Add Profile, marked not
                                            // primary, is appended as the last card. Three members
                                            // from the server give the carousel four cards, and an
                                            // empty data string gives just this one.
                                            Datum datum = new Datum();
                                            datum.setName("Add Profile");
                                            datum.setIs_primary("0");
                                            DropUsageFragment2.this.members.add(datum);

                                        } else {
                                            DropUsageFragment2.this.members=new ArrayList<>();
                                            Datum datum = new Datum();
                                            datum.setName("Add Profile");
                                            datum.setIs_primary("0");
                                            DropUsageFragment2.this.members.add(datum);

                                        }
                                        if (DropUsageFragment2.this.members != null) {
                                            // A new adapter is built on every load, and this
                                            // fragment is passed as both listener arguments.
                                            adpter2 = new SenitisPersonAdpter3(getActivity(), DropUsageFragment2.this.members, 2, DropUsageFragment2.this, getActivity(),DropUsageFragment2.this);
                                            rvMember.setAdapter(adpter2);

                                            // Draws the segment bar for the position the carousel
                                            // had before the reload.
                                            addBottomDots(cPos, DropUsageFragment2.this.members.size());
                                            SnapHelper snapHelper = new PagerSnapHelper();
                                            // PagerSnapHelper refuses to attach while any fling
                                            // listener is set, and this block runs again on every
                                            // reload, so the previous helper's listener is cleared
                                            // first, and so are the previous load's scroll
                                            // listeners.
                                            rvMember.setOnFlingListener(null);
                                            rvMember.clearOnScrollListeners();
                                            snapHelper.attachToRecyclerView(rvMember);
                                            // The circle indicator follows the page changes of the
                                            // same PagerSnapHelper.
                                            indicator.attachToRecyclerView(rvMember, (PagerSnapHelper) snapHelper);
                                            indicator.setScrollBarSize(100);

                                            int size = DropUsageFragment2.this.members.size();
                                            ViewGroup.LayoutParams layoutParams = vTham.getLayoutParams();
                                            // The thumb width shrinks with the card count by
                                            // integer division: 4 cards give 50 px and 3 cards
                                            // give 66 px.
                                            layoutParams.width = 200 / size;
                                            vTham.setLayoutParams(layoutParams);

                                            thumbScrollX = vTham.getScrollX();
                                            // Each successful member load adds one scroll
                                            // listener, in place of those of the earlier load.
                                            rvMember.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                                    super.onScrollStateChanged(recyclerView, newState);
                                                    // On each scroll state change, the first visible
                                                    // position becomes cPos and the segment bar is
                                                    // redrawn for it.
                                                    cPos = ((LinearLayoutManager) rvMember.getLayoutManager()).findFirstVisibleItemPosition();
                                                    addBottomDots(cPos, DropUsageFragment2.this.members.size());
                                                    Log.d("MyCheck", "onScrollStateChanged: " + cPos);
                                                }

                                                @Override
                                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                                    super.onScrolled(recyclerView, dx, dy);
                                                    Log.d("MyCheck", "onScrolled: x " + dx + " y " + dy);
                                                    // Records the direction for addBottomDots: a
                                                    // negative dx is a leftward scroll, and anything
                                                    // else counts as rightward.
                                                    if (dx < 0) {
                                                        isRight = false;
                                                        /*scroll left*/

                                                    } else {
                                                        isRight = true;
                                                       /* scroll right*/
                                                    }

                                                }
                                            });


                                        }

                                    } else {
                                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            stopLoader(progressDialog);
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String myDate = simpleDateFormat.format(java.util.Calendar.getInstance().getTime());
                            getDropsUses(myDate);
                            Log.d("API", anError.toString());
                        }
                    });
        }
    }
    /*Drop Usage Count*/
    public void setDropsUsesCount(String data, String count) {
        // Posts one day's used count. The response is only logged, so this call does not refresh
        // the screen.
        if (isOnline(context)) {
            progressDialog = startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_drops_used_count)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("usage_date", data)
                    .addBodyParameter("used_count", String.valueOf(count))
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            stopLoader(progressDialog);
                            Log.d("setDropsUsesCount", "onResponse: " + response);
                        }

                        @Override
                        public void onError(ANError anError) {
                            stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });
        }
    }

    // Reloads usage for the current date when the host activity asks for it, formatted yyyy-MM-dd
    // like every other usage request.
    public void callFromMainActivity() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String myDate = simpleDateFormat.format(java.util.Calendar.getInstance().getTime());
        getDropsUses(myDate);
    }

    // Posts date as month_date and applies the response: today's total goes to tvMainUse; monthly
    // entries become calendar dots, and the entry equal to date also goes to tvDropCount; weekly
    // entries fill the Monday-to-Sunday row. A false flag shows the server message, and errors
    // only stop the loader.
    public void getDropsUses(String date) {
        if (isOnline(context)) {
            progressDialog = startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_calendar_sanitation_drops_used)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("month_date", date)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            stopLoader(progressDialog);
                            // A response that isn't valid JSON for ClsDropsUsage makes Gson throw
                            // here, after the loader has already stopped.
                            ClsDropsUsage clsDropsUsage = new Gson().fromJson(response.toString(), ClsDropsUsage.class);
                            if (clsDropsUsage.getFlag()) {
                                total = 0;
                                tvUsages.setText("Drops Today");
                                tvMainUse.setText("" + clsDropsUsage.getData().getTodayDropsUsage().toString());
                                Log.d("MyCheck", "onResponse: dropsUsage " + new Gson().toJson(clsDropsUsage));
                                if (clsDropsUsage.getData().getMonthlyDropsUsage() != null) {
                                    monthlyDropsUsage = clsDropsUsage.getData().getMonthlyDropsUsage();
                                    if (monthlyDropsUsage != null) {
                                        for (int i = 0; i < monthlyDropsUsage.size(); i++) {
                                            Calendar calendar = Calendar.getInstance();
                                            // Dates arrive as year-month-day strings split on '-'.
                                            // Calendar months start at 0, so a month part of 3
                                            // sets index 2, and the time of day stays at the
                                            // current time that getInstance set.
                                            String[] splitdatre = monthlyDropsUsage.get(i).getDate().split("-");
                                            Log.d("Check", "onCreate: splitdate" + new Gson().toJson(splitdatre));
                                            calendar.set(Integer.parseInt(splitdatre[0]), Integer.parseInt(splitdatre[1]) - 1, Integer.parseInt(splitdatre[2]));
                                            Log.d("Check", "onCreate: " + new Gson().toJson(calendar));
                                            events.add(new EventDay(calendar, R.drawable.active_dot, Color.parseColor("#000000")));
                                            Log.d("myCalender", "" + calendar.getTime());

                                            // Only the entry whose date string equals the
                                            // requested date, ignoring case, sets tvDropCount; on
                                            // the first load that is today's entry.
                                            if (monthlyDropsUsage.get(i).getDate().equalsIgnoreCase(date)) {
                                                tvDropCount.setText("" + monthlyDropsUsage.get(i).getTotalUsage());
                                            }

                                        }
                                        myCalender.setEvents(events);
                                    }
                                }
                                if (clsDropsUsage.getData().getWeeklyDropsUsage() != null) {
                                    weeklyDropsUsage = clsDropsUsage.getData().getWeeklyDropsUsage();

                                    // Each weekly entry adds to total and goes to the label of its
                                    // weekday, Monday to day1 through Sunday to day7. When two
                                    // entries fall on the same weekday, the later one stays shown.
                                    for (int j = 0; j < weeklyDropsUsage.size(); j++) {
                                        Log.d("MyCheck", "onResponse: eeee " + weeklyDropsUsage.get(j).getDate());
                                        total = total + weeklyDropsUsage.get(j).getTotalUsage();

                                        String format = "yyyy-MM-dd";
                                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                                        Date date2 = null;
                                        try {
                                            date2 = sdf.parse(weeklyDropsUsage.get(j).getDate());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // Day names are English whatever the default locale, to
                                        // match the comparisons below.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String dayOfTheWeek = simpleDateFormat.format(date2);
                                        Log.d("MyCheck", "onResponse: eeee " + dayOfTheWeek);
                                        if (dayOfTheWeek.equalsIgnoreCase("Monday")) {
                                            day1.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Tuesday")) {
                                            day2.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Wednesday")) {
                                            day3.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Thursday")) {
                                            day4.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Friday")) {
                                            day5.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Saturday")) {
                                            day6.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                            day7.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        }

                                    }
                                }


                            } else {
                                Toast.makeText(getActivity(), "" + clsDropsUsage.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });
        }
    }


    // Sends the same request and applies the response the same way as getDropsUses, but the online
    // check, the loader and the token come from the arguments instead of the fragment's fields.
    // Results are still written to the views found in onViewCreated, and a false flag is ignored
    // here without a toast.
    public void getDropsUses2(String date, Context context, Preferences preferences) {
        if (isOnline(context)) {
            progressDialog = utills.startLoader(context);
            AndroidNetworking.post(Global_Service_Api.API_calendar_sanitation_drops_used)
                    .addHeaders("Authorization", "Bearer " + preferences.getPRE_TOKEN())
                    .addBodyParameter("month_date", date)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            utills.stopLoader(progressDialog);
                            ClsDropsUsage clsDropsUsage = new Gson().fromJson(response.toString(), ClsDropsUsage.class);
                            if (clsDropsUsage.getFlag()) {
                                total = 0;
                                tvUsages.setText("Drops Today");
                                tvMainUse.setText("" + clsDropsUsage.getData().getTodayDropsUsage().toString());
                                Log.d("MyCheck", "onResponse: dropsUsage " + new Gson().toJson(clsDropsUsage));
                                if (clsDropsUsage.getData().getMonthlyDropsUsage() != null) {
                                    monthlyDropsUsage = clsDropsUsage.getData().getMonthlyDropsUsage();
                                    if (monthlyDropsUsage != null) {
                                        for (int i = 0; i < monthlyDropsUsage.size(); i++) {
                                            Calendar calendar = Calendar.getInstance();
                                            String[] splitdatre = monthlyDropsUsage.get(i).getDate().split("-");
                                            Log.d("Check", "onCreate: splitdate" + new Gson().toJson(splitdatre));
                                            calendar.set(Integer.parseInt(splitdatre[0]), Integer.parseInt(splitdatre[1]) - 1, Integer.parseInt(splitdatre[2]));
                                            Log.d("Check", "onCreate: " + new Gson().toJson(calendar));
                                            events.add(new EventDay(calendar, R.drawable.active_dot, Color.parseColor("#000000")));
                                            Log.d("myCalender", "" + calendar.getTime());
                                            if (monthlyDropsUsage.get(i).getDate().equalsIgnoreCase(date)) {
                                                tvDropCount.setText("" + monthlyDropsUsage.get(i).getTotalUsage());
                                            }
                                        }
                                        myCalender.setEvents(events);
                                    }
                                }
                                if (clsDropsUsage.getData().getWeeklyDropsUsage() != null) {
                                    weeklyDropsUsage = clsDropsUsage.getData().getWeeklyDropsUsage();

                                    for (int j = 0; j < weeklyDropsUsage.size(); j++) {
                                        Log.d("MyCheck", "onResponse: eeee " + weeklyDropsUsage.get(j).getDate());
                                        total = total + weeklyDropsUsage.get(j).getTotalUsage();

                                        String format = "yyyy-MM-dd";
                                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                                        Date date2 = null;
                                        try {
                                            date2 = sdf.parse(weeklyDropsUsage.get(j).getDate());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                                        String dayOfTheWeek = simpleDateFormat.format(date2);
                                        Log.d("MyCheck", "onResponse: eeee " + dayOfTheWeek);
                                        if (dayOfTheWeek.equalsIgnoreCase("Monday")) {
                                            day1.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Tuesday")) {
                                            day2.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Wednesday")) {
                                            day3.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Thursday")) {
                                            day4.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Friday")) {
                                            day5.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Saturday")) {
                                            day6.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        } else if (dayOfTheWeek.equalsIgnoreCase("Sunday")) {
                                            day7.setText("" + weeklyDropsUsage.get(j).getTotalUsage());
                                        }

                                    }
                                }


                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            utills.stopLoader(progressDialog);
                            Log.d("API_drops", anError.toString());
                        }
                    });
        }
    }

    // Target file for the camera, created in SelectImage and read when request 1 returns.
    File photoFile;
    // Path form of photoFile, set when the camera is launched on API 21 and above.
    Uri mCapturedImageURI;

    // Called by SenitisPersonAdpter3 through OnAddPersonClickListener. It swaps the carousel for
    // the add-profile form, which tvCancal and a successful addMember swap back.
    @Override
    public void onIconClick() {
        llAddProfile.setVisibility(View.VISIBLE);
        llManProfile.setVisibility(View.GONE);
    }



    // IsZeroListener callback; it only writes to the log.
    @Override
    public void isZero() {
        Log.d("MyCheck", "isZero: is calling");
    }
}
