/*
 * Hosts a full-screen WebView that loads a given address with JavaScript and DOM storage enabled,
 * with a header holding a title, a progress bar and a close button; the back key steps through
 * page history. The WebView client intercepts URLs: a fixed close address pops the screen, non-web
 * schemes are sent to other apps, and navigation links on one host open a report category or the
 * Flutter screen after a permission check. The chrome client mirrors progress and page title into
 * the header. It answers file inputs with a chooser offering images and, when possible, a camera
 * capture, and the result comes back through onActivityResult. The WebView is paused and resumed
 * with the fragment and destroyed in onDestroy.
 */
package app.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrevik.fabimanager.R;
import com.norrevik.fabimanager.app.App;
import com.norrevik.fabimanager.model.DisplayItem;
import com.norrevik.fabimanager.model.employee.EmployeeSession;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import app.util2.CategoryNavigator;
import app.util2.ToastUtil2;
import io.flutter.plugin.common.MethodChannel;

public class WebViewFragment extends BaseFragment2 {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private View headerView;
    private View closeButton;
    private View moreButton;
    ArrayList<DisplayItem> menuItems;
    private ValueCallback<Uri[]> filePathCallback;
    private String url = null;
    private boolean viewReady;
    private String photoPath;
    private boolean keepOpen;

    public WebViewFragment(String url) {
        this.url = url;
        // Also kept in the arguments, so a fragment the system recreates through the no-arg
        // constructor loads the same address.
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * The no-arg constructor sets a fixed default address; onCreate replaces it with the address
     * saved in the arguments when they hold one.
     */
    public WebViewFragment() {
        this.url = "www.vendor.example";
    }

    /**
     * Creates an empty, uniquely named file in the shared Pictures directory for the camera to
     * write into. createTempFile puts extra characters between the timestamped prefix and the .jpg
     * suffix to keep the name unique.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Builds two menu entries keyed 1 (share) and 2 (copy, tagged with the current url). onCreate
     * calls it after url is read from the arguments, so the tag holds the final address.
     */
    private void addMenuItems() {
        menuItems = new ArrayList<>();

        DisplayItem shareItem = new DisplayItem();
        shareItem.setResId(1);
        shareItem.setText(activity.getString(R.string.web_pop_sharelink));
        menuItems.add(shareItem);

        DisplayItem copyItem = new DisplayItem();
        copyItem.setResId(2);
        copyItem.setTag(url);
        copyItem.setText(activity.getString(R.string.web_pop_copylink));
        menuItems.add(copyItem);
    }

    /**
     * keepOpen is set on the new instance only; it is not stored in the arguments.
     */
    public static WebViewFragment newInstance(String url, boolean keepOpen) {
        WebViewFragment fragment = new WebViewFragment(url);
        fragment.keepOpen = keepOpen;
        return fragment;
    }

    /**
     * Wires the header inside the inflated layout: close behaves like the back button, and the
     * more button is hidden with an empty click handler.
     */
    private void initViews(View view) {
        headerView = view.findViewById(R.id.ab_webview);
        moreButton = headerView.findViewById(R.id.ab_more_btn);
        closeButton = headerView.findViewById(R.id.btn_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        titleView = headerView.findViewById(R.id.ab_title);
        progressBar = headerView.findViewById(R.id.loading);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Handles the chooser started with request code 1 in onShowFileChooser; with no pending
     * callback the result goes to the superclass. A camera capture returns no intent, so the path
     * saved in photoPath is used, while a picked image comes back as the intent's data string. Any
     * other outcome, such as a cancel, delivers null, and the WebView needs that answer before it
     * can show a chooser again. The callback is then cleared.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (photoPath != null) {
                        results = new Uri[]{Uri.parse(photoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments take priority over the constructor value, and the current url is the
        // default when the key is missing.
        if (getArguments() != null) {
            url = getArguments().getString("url", url);
        }
        addMenuItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        // onDestroyView leaves the WebView alive, so when the view is recreated the previous
        // WebView is destroyed before the new one is taken from the layout.
        if (webView != null) {
            webView.destroy();
        }
        webView = view.findViewById(R.id.webview);
        // The back key goes back through page history while there is any. Returning false when
        // there is none lets the activity handle back.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            // A page that closes its own window pops this screen, just as the close button does.
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                activity.onBackPressed();
            }

            // Updates the header on every progress step. The title falls back to the current URL
            // when the page title is empty. The bar hides from 95 on, e.g. 80 keeps it visible and
            // 96 hides it.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                String title = view.getTitle();
                CharSequence _title;
                if ("".equals(title)) {
                    _title = view.getUrl();
                } else {
                    _title = title;
                }
                titleView.setText(_title);

                if (newProgress >= 95) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Returning true means the callback must be answered later. Any earlier pending
            // callback is first answered with null so it is not left waiting.
            @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (WebViewFragment.this.filePathCallback != null) {
                    WebViewFragment.this.filePathCallback.onReceiveValue(null);
                }
                WebViewFragment.this.filePathCallback = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera intent is built only when a camera app resolves. If creating the
                // output file throws, takePictureIntent becomes null and the chooser lists only
                // the image picker.
                if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", photoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // photoPath keeps a file: URI string for onActivityResult, because the
                        // camera writes to EXTRA_OUTPUT and returns no data.
                        photoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                // The chooser's main intent picks openable images, and the camera intent, if any,
                // is added as an extra initial option. The result arrives in onActivityResult with
                // code 1.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, 1);

                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            private static void navigateTo(MethodChannel methodChannel, String action) {
                methodChannel.invokeMethod("navigation", action);
            }

            private static void navigateHome(MethodChannel methodChannel) {
                String action = "/home?pos_parent=" + App.getInstance().getBrandId();
                methodChannel.invokeMethod("navigation", action);
            }

            // Returning true stops the WebView from loading the URL; false lets it load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (url.equals("https://vendor.example/?action=closeWebview")) {
                    activity.onBackPressed();
                    return false;
                }
                // A non-web scheme, such as an app deep link, is handed to whatever app handles
                // it. If none does, a store page built from the link's host and query loads
                // instead, e.g. host x with query id=1 becomes apps/x?id=1 on the store site.
                if (!Uri.parse(url).getScheme().equals("http") && !Uri.parse(url).getScheme().equals("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        ((Activity) view.getContext()).startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse(url);
                        view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        return false;
                    }
                    return true;
                }

                EmployeeSession employeeInfo = App.getInstance().getEmployee();
                // Links on the app host that contain navigation are routed by their navigation
                // query value; other hosts and values fall through to normal loading.
                if (Uri.parse(url).getHost().equals("app.vendor.example") && url.contains("navigation")) {
                    Set<String> keyList = Uri.parse(url).getQueryParameterNames();
                    String typeNavigation = Uri.parse(url).getQueryParameter("navigation");
                    // For report, only a param key acts. With MANAGER_REPORT.VIEW its value opens
                    // that category; without it a permission toast shows. Either way the screen
                    // then closes.
                    if ("report".equals(typeNavigation)) {
                        for (String key : keyList) {
                            String value = Uri.parse(url).getQueryParameter(key);
                            if (key.equals("param")) {
                                if (employeeInfo.hasPermission("MANAGER_REPORT.VIEW")) {
                                    CategoryNavigator.openCategory(activity, value);
                                } else {
                                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                                }
                                activity.onBackPressed();
                            }
                        }
                    } else if ("chonline".equals(typeNavigation)) {
                        // notAction records whether a param key was seen. For example,
                        // navigation=chonline&param=%2Forders sends the route /orders, while
                        // navigation=chonline alone sends the brand home route.
                        boolean notAction = false;
                        for (String key : keyList) {
                            // getQueryParameter already decodes the value, and Uri.decode runs
                            // once more on the result.
                            String value = Uri.decode(Uri.parse(url).getQueryParameter(key));
                            if (key.equals("param")) {
                                notAction = true;
                                if (employeeInfo.hasPermission("MANAGER_STORE.VIEW")) {
                                    MethodChannel methodChannel = new MethodChannel(App.getInstance().getFlutterEngine()
                                            .getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
                                    WebViewFragment.this.startActivity(App.getInstance().getFlutterIntent().build(WebViewFragment.this.activity));

                                    // The route is posted 1000 ms after the Flutter activity is
                                    // started rather than sent immediately, using a Handler on the
                                    // current thread's looper.
                                    new Handler().postDelayed(() -> navigateTo(methodChannel, value), 1000);
                                } else {
                                    ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                                }
                                activity.onBackPressed();
                            }
                        }
                        // Without a "param" value, open the Flutter home screen
                        if (!notAction) {
                            if (employeeInfo.hasPermission("MANAGER_STORE.VIEW")) {
                                MethodChannel methodChannel = new MethodChannel(App.getInstance().getFlutterEngine()
                                        .getDartExecutor().getBinaryMessenger(), "flutter_ipos_fabi_module");
                                WebViewFragment.this.startActivity(App.getInstance().getFlutterIntent().build(WebViewFragment.this.activity));

                                // Same as the param case but navigates to /home?pos_parent=
                                // followed by the brand id.
                                new Handler().postDelayed(() -> navigateHome(methodChannel), 1000);
                            } else {
                                ToastUtil2.showToastMessage(activity, App.getInstance().getLocalizedString(R.string.mess_permission));
                            }
                            activity.onBackPressed();
                        }
                    }
                }
                return false;
            }

        });
        // viewReady stays true from here until onDestroyView clears it.
        viewReady = true;

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Destroys the WebView only when the fragment itself ends, and nulls the field afterwards.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        super.onDestroyView();
    }

    /**
     * Pauses the WebView with the fragment; this and onResume dereference webView, which is set
     * from onCreateView until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }
}
