/*
 * Lets the user choose how the keyboard looks, from four tabs: preview style images, solid
 * colours, background images listed from assets, or a gallery photo cropped to a square. Each
 * choice loads the shared ObjectTheme from ShareThemeSave, changes its background settings, saves
 * it back, stores the tapped index through Utils.setPref and sends the local "custom_name"
 * broadcast. The color grid's visibility and the `selected` string decide which list onItemClick
 * reads, so the tab handlers must keep those views and that field in step. The style list loads on
 * a background AsyncTask, while the other lists are built on the main thread in findViews.
 */
package meltevio.app.myphotokeyboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import meltevio.app.myphotokeyboard.adapter.AdapterGridView;
import meltevio.app.myphotokeyboard.adapter.BackgroundFromAssetsAdapter;
import meltevio.app.myphotokeyboard.adapter.BackgroundFromAssetsAdapter1;
import meltevio.app.myphotokeyboard.item.ItemTheme;
import meltevio.app.myphotokeyboard.item.ObjectTheme;
import meltevio.app.myphotokeyboard.splashexit.global.Utils;
import meltevio.app.myphotokeyboard.utilities.MethodUltilts;

/**
 * Handles the tab clicks itself through onClick and the clicks on all three grids through
 * onItemClick.
 */
public class ActivityTheme2 extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int SELECT_PICTURE = 12312;
    /**
     * The four tab views. imgAddImage is looked up as a TextView like the others, so
     * changesStateView can style it the same way.
     */
    private TextView tvChooseBackgroundFromAssets, tvChoosebackgroundColor, tvChooseStyle, imgAddImage;
    private GridView gvColor, gvBackgroundFromAssets, gvBackgroundFromAssets1;
    private LinearLayout llCustomPhone;
    private EditText edtTest;
    private RelativeLayout rlTheme, llBackgroundGallery;
    private BackgroundFromAssetsAdapter backgroundFromAssetsAdapter;
    private BackgroundFromAssetsAdapter1 backgroundFromAssetsAdapter1;
    /**
     * listBackground is filled on the main thread from the "bg_theme" folder; listStyle is filled
     * off the main thread from "style_demo" and stays null until the AsyncTask has run.
     */
    private List<String> listBackground, listStyle;
    private Toast toast;
    private AdapterGridView adapterGridView;
    /**
     * Indexes in this list match grid positions, so onItemClick reads a tapped cell's colour by
     * position.
     */
    private ArrayList<ItemTheme> arrChooseTheme;
    private MethodUltilts methodUltilts;
    /**
     * Holds the tabs in the order style, colour, asset background, gallery; changesStateView
     * highlights one and resets the rest.
     */
    private List<TextView> listView;
    private ImageView ivGalleryImage;
    /**
     * Either "style" or "background". When the color grid is hidden, onItemClick uses it to tell
     * the style grid from the asset grid. Only those two tabs set it.
     */
    private String selected = "style";
    /**
     * App-indexing client, connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient client;

    /**
     * Crop cái image với cách đã chuyên bị
     *
     * @param sourceImageUri
     */

    private void beginCrop(Uri sourceImageUri, Activity mActivity) {
        // Cropped files go in a Files folder named after the app package under external storage;
        // mkdirs creates any missing parent folders.
        File filePath = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + mActivity.getApplicationContext().getPackageName()
                + "/Files");
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // The name ends with the current time in milliseconds, so each crop writes a new file
        // instead of overwriting the last one.
        Uri outputUri = Uri.fromFile(new File(filePath, "cropped_" + Calendar.getInstance().getTime().getTime()));
        // Starts the crop screen with a square aspect. Its result comes back to onActivityResult
        // with Crop.REQUEST_CROP.
        Crop.of(sourceImageUri, outputUri).asSquare().start(mActivity);
    }

    /**
     * Thay đổi các trạng thái được chọn của tabs thành các trạng thái bình thường bằng cách đi về tất cả các tabs
     * Và kế nhiệm cải trang của nó.
     *
     * @param v the selected tab.
     */

    private void changesStateView(TextView v) {
        // Compares by identity, so v must be one of the four tab instances. The match gets the
        // solid blue background and white text; every other tab goes back to button_bg and
        // primary-colour text.
        for (int index = 0; index < listView.size(); index++) {
            if (v == listView.get(index)) {
                v.setBackgroundColor(getResources().getColor(R.color.bg_clay_blue));
                v.setTextColor(Color.WHITE);
            } else {
                listView.get(index).setBackground(getResources().getDrawable(R.drawable.button_bg));
                listView.get(index).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            }
        }
    }

    /**
     * Looks up and wires every view. It must run after setContentView, because each findViewById
     * here needs the inflated layout.
     */
    private void findViews() {
        methodUltilts = new MethodUltilts(this);
        rlTheme = (RelativeLayout) findViewById(R.id.rlTheme);
        llCustomPhone = (LinearLayout) findViewById(R.id.llCustomPhone);

        tvChoosebackgroundColor = (TextView) findViewById(R.id.tvChoosebackgroundColor);
        tvChooseBackgroundFromAssets = (TextView) findViewById(R.id.tvChooseBackgroundFromAssets);
        tvChooseStyle = (TextView) findViewById(R.id.tvChooseStyle);
        imgAddImage = (TextView) findViewById(R.id.imgAddImage);

        llBackgroundGallery = (RelativeLayout) findViewById(R.id.llBackgroundGallery);

        ivGalleryImage = (ImageView) findViewById(R.id.ivGalleryImage);

        // onPostExecute is posted to the main thread, which is still busy in onCreate, so the
        // style adapter is set only after findViews returns.
        getBackgroundFromAssets getBGFromAsset = new getBackgroundFromAssets();
        getBGFromAsset.execute();

        listView = new ArrayList<>();
        listView.add(tvChooseStyle);
        listView.add(tvChoosebackgroundColor);
        listView.add(tvChooseBackgroundFromAssets);
        listView.add(imgAddImage);

        tvChoosebackgroundColor.setOnClickListener(this);
        tvChooseBackgroundFromAssets.setOnClickListener(this);
        tvChooseStyle.setOnClickListener(this);
        imgAddImage.setOnClickListener(this);

        edtTest = (EditText) findViewById(R.id.edtTest);
        gvColor = (GridView) findViewById(R.id.gvColor);
        gvColor.setOnItemClickListener(this);

        gvBackgroundFromAssets = (GridView) findViewById(R.id.gvBackgroundFromAssets);
        gvBackgroundFromAssets1 = (GridView) findViewById(R.id.gvBackgroundFromAssets1);

        gvBackgroundFromAssets.setOnItemClickListener(this);
        gvBackgroundFromAssets1.setOnItemClickListener(this);

        // The colour grid gets its adapter first, and activeColorTab then makes colour the tab
        // shown at start.
        setUpGridViewBackground();
        activeColorTab();

        // Unlike the style list, this one loads on the main thread, so the asset grid has its
        // adapter before any click.
        listBackground = methodUltilts.getAllBackground(this, "bg_theme");
        backgroundFromAssetsAdapter = new BackgroundFromAssetsAdapter(listBackground, this, 0);


        gvBackgroundFromAssets.setAdapter(backgroundFromAssetsAdapter);

        // Both image grids start hidden, leaving only the colour grid visible beside the
        // highlighted colour tab.
        gvBackgroundFromAssets.setVisibility(View.GONE);
        gvBackgroundFromAssets1.setVisibility(View.GONE);

        // The back arrow behaves like the system back key.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs when the crop screen returns. Success shows the cropped image and stores its file path
     * as the keyboard background; Crop.RESULT_ERROR shows the error text; a cancelled crop does
     * nothing.
     */
    private void handleCrop(int resultCode, final Intent result) {
        if (resultCode == RESULT_OK) {
            ivGalleryImage.setVisibility(View.VISIBLE);
            // Glide first decodes the output as a bitmap. The overridden setResource does not call
            // super; it loads the file path into the same ImageView and saves the theme there.
            Glide.with(this)
                    .load(Crop.getOutput(result))
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(ivGalleryImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            String path = Crop.getOutput(result).getPath();

                            Glide.with(ActivityTheme2.this).load(path).into(ivGalleryImage);
                            // Marks the background as a file image: background flag on, assets
                            // flag off, path set to the cropped file.
                            ObjectTheme objectTheme = ShareThemeSave.getmIntance(ActivityTheme2.this).getObjectTheme();
                            objectTheme.getBackgroundKeyboard().setBackground(true);
                            objectTheme.getBackgroundKeyboard().setIsAssets(false);
                            objectTheme.getBackgroundKeyboard().setmPath_bg(path);

                            ShareThemeSave.getmIntance(ActivityTheme2.this).saveData(objectTheme);
                            // Tells any broadcast receiver to reload the theme now that it is
                            // saved.
                            sendMessage();
                            // Waits 1000 ms before asking for the soft keyboard, so the preview
                            // opens after the image and theme updates.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    showkeyboard();
                                }
                            }, 1000);
                        }
                    });


        } else if (resultCode == Crop.RESULT_ERROR) {

            // Reads the Throwable that Crop stored in the result Intent and shows its message.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendFont(String nameFont) {
        Intent intent = new Intent("setFonts");
        // You can also include some extra data.
        intent.putExtra("setFonts", nameFont);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends only the "custom_name" action with a fixed text extra; the action itself carries the
     * signal, and the saved theme holds the data.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom_name");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Adds thirty-five colour resources; each list position is the grid cell a tap reports in
     * onItemClick. The ItemTheme text is a single space for every entry.
     */
    private void setUpGridViewBackground() {
        arrChooseTheme = new ArrayList<>();
        arrChooseTheme.add(new ItemTheme(R.color.theme_default, " "));

        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_red, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_black, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_blue, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_golde, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_lime, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_pink, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_seafoam, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_orange_cream, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_grape, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_midnight, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_rose, " "));

        arrChooseTheme.add(new ItemTheme(R.color.turquoise, " "));
        arrChooseTheme.add(new ItemTheme(R.color.blue_stone, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coral, " "));
        arrChooseTheme.add(new ItemTheme(R.color.peach, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bamboo, " "));
        arrChooseTheme.add(new ItemTheme(R.color.camel, " "));
        arrChooseTheme.add(new ItemTheme(R.color.cotton_candy, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coco, " "));
        arrChooseTheme.add(new ItemTheme(R.color.spring, " "));
        arrChooseTheme.add(new ItemTheme(R.color.rust, " "));
        arrChooseTheme.add(new ItemTheme(R.color.violet, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color546E7A, " "));

        arrChooseTheme.add(new ItemTheme(R.color.colorFF6D00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFAB00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFD600, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorAEEA00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color64DD17, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color00C853, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorff5252, " "));

        arrChooseTheme.add(new ItemTheme(R.color.colorFF4081, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorE040FB, " "));

        arrChooseTheme.add(new ItemTheme(R.color.color7C4DFF, " "));

        arrChooseTheme.add(new ItemTheme(R.color.color536DFE, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color448AFF, " "));

        // Appending "" turns the saved style into a String; a null style becomes the text "null".
        // The adapter gets it as its own constructor argument.
        String mStyle = ShareThemeSave.getmIntance(this).getObjectTheme().getBackgroundKeyboard().getmStyleKeyboard() + "";

        adapterGridView = new AdapterGridView(this, R.layout.item_theme, arrChooseTheme, mStyle);
        gvColor.setAdapter(adapterGridView);
    }

    /**
     * backgroundFromAssetsAdapter1 is only created in the AsyncTask's onPostExecute. Before that
     * the grid is shown empty, and onPostExecute fills it.
     */
    private void styleSelected() {
        changesStateView(tvChooseStyle);
        // Only the style grid stays visible. Hiding gvColor matters, because onItemClick treats
        // any visible colour grid as the colour tab.
        gvBackgroundFromAssets1.setVisibility(View.VISIBLE);
        gvBackgroundFromAssets.setVisibility(View.GONE);
        llBackgroundGallery.setVisibility(View.GONE);
        gvColor.setVisibility(View.GONE);

        if (backgroundFromAssetsAdapter1 != null) {
            backgroundFromAssetsAdapter1.updateDataChanges(listStyle);
        }
    }

    /**
     * thay đổi các trạng thái view
     */

    public void activeBackgroundFromAssets() {
        // Only highlights the tab; onClick sets which grid is visible.
        changesStateView(tvChooseBackgroundFromAssets);
    }

    /**
     * Does not hide the two image grids, so onClick hides them before calling it, and findViews
     * hides them just after.
     */
    public void activeColorTab() {
        gvColor.setVisibility(View.VISIBLE);
        llBackgroundGallery.setVisibility(View.GONE);
        changesStateView(tvChoosebackgroundColor);
    }

    /**
     * Shows the gallery preview area; the picker itself is started by onClick.
     */
    public void activeGalleryTab() {
        gvColor.setVisibility(View.GONE);
        llBackgroundGallery.setVisibility(View.VISIBLE);
        changesStateView(imgAddImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A successful pick leads straight to cropping. A pick that returns any other code is
        // ignored.
        if ((requestCode == Crop.REQUEST_PICK) && (resultCode == RESULT_OK)) {
            final Uri selectedUri = result.getData();
            beginCrop(selectedUri, this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch sets which content area shows and which tab is highlighted, so onItemClick
        // later reads the right grid.
        if (v == tvChooseBackgroundFromAssets) {
            selected = "background";
            activeBackgroundFromAssets();
            // Reloads the adapter with listBackground before the grid becomes visible.
            backgroundFromAssetsAdapter.updateDataChanges(listBackground);
            gvBackgroundFromAssets.setVisibility(View.VISIBLE);
            gvBackgroundFromAssets1.setVisibility(View.GONE);
            llBackgroundGallery.setVisibility(View.GONE);
            gvColor.setVisibility(View.GONE);
        } else if (v == tvChoosebackgroundColor) {
            gvBackgroundFromAssets.setVisibility(View.GONE);
            gvBackgroundFromAssets1.setVisibility(View.GONE);
            activeColorTab();
        } else if (v == imgAddImage) {
            // The picker's result arrives later in onActivityResult. Meanwhile every area is
            // hidden, and activeGalleryTab then shows the gallery layout again, so only that
            // layout stays visible.
            Crop.pickImage(this);
            llBackgroundGallery.setVisibility(View.GONE);
            gvBackgroundFromAssets1.setVisibility(View.GONE);
            gvBackgroundFromAssets.setVisibility(View.GONE);
            gvColor.setVisibility(View.GONE);
            activeGalleryTab();
        } else if (v == tvChooseStyle) {
            // Remembers the style tab so onItemClick, with the colour grid hidden, writes a style
            // rather than an asset background.
            selected = "style";
            styleSelected();
        }
    }

    /**
     * doInBackground writes listStyle off the main thread; onPostExecute runs back on the main
     * thread and is the only place that builds the style adapter.
     */
    private class getBackgroundFromAssets extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            listStyle = methodUltilts.getAllBackground(ActivityTheme2.this, "style_demo");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Until this point backgroundFromAssetsAdapter1 is null, which is why styleSelected
            // checks it first.
            backgroundFromAssetsAdapter1 = new BackgroundFromAssetsAdapter1(listStyle, ActivityTheme2.this, 0);
            gvBackgroundFromAssets1.setAdapter(backgroundFromAssetsAdapter1);
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme2);
        findViews();

        // Built after findViews; onStart connects it before the first indexing call.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ObjectTheme objectTheme;
        if (gvColor.getVisibility() == View.VISIBLE) {

            // The tick moves to this click's position, which is also written back as "COLOR" at
            // the end of the branch.
            objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();
            objectTheme.getBackgroundKeyboard().setBackground(false);
            objectTheme.getBackgroundKeyboard().setIsAssets(false);
            objectTheme.getBackgroundKeyboard().setIsDrawable(false);
            // Clears all three image flags so the stored colour is used, and stores the colour
            // resource's value as text.
            objectTheme.getBackgroundKeyboard().setmColor_bg(getResources().getString(arrChooseTheme.get(position).getIdTheme()));

            ShareThemeSave.getmIntance(this).saveData(objectTheme);
            adapterGridView.setPositionSelected(position);
            Utils.setPref(this, "COLOR", position);

        } else {
            // Asset background: isAssets is on and the other two flags off; the path is the
            // listBackground entry at the tapped index, and the index goes under "BG".
            if (selected.equalsIgnoreCase("background")) {
                objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();
                objectTheme.getBackgroundKeyboard().setIsAssets(true);
                objectTheme.getBackgroundKeyboard().setBackground(false);
                objectTheme.getBackgroundKeyboard().setIsDrawable(false);
                objectTheme.getBackgroundKeyboard().setmPath_bg(listBackground.get(position));
                ShareThemeSave.getmIntance(this).saveData(objectTheme);
                backgroundFromAssetsAdapter.setPositionSelected(position);
                Utils.setPref(this, "BG", position);
            } else {
                objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();
                // Position n maps to style "theme_(n+1)" with only the drawable flag on; for
                // example, position 2 gives "theme_3". A position above 6 leaves the style
                // unchanged but still saves and records the index.
                if (position == 0) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_1");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                } else if (position == 1) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_2");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                } else if (position == 2) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_3");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                } else if (position == 3) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_4");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                } else if (position == 4) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_5");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                } else if (position == 5) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_6");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                } else if (position == 6) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_7");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                }
                ShareThemeSave.getmIntance(this).saveData(objectTheme);
                // Moves the highlight in the style grid and stores the index under "STYLE" for
                // later screens.
                backgroundFromAssetsAdapter1.setPositionSelected(position);
                Utils.setPref(this, "STYLE", position);

            }


        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
        // Cancels the toast if one is showing, so no earlier message stays over the preview.
        if (toast != null) {
            toast.cancel();
        }

        // Every tap, whichever grid it came from, ends with the same broadcast after the theme is
        // saved.
        sendMessage();
    }

    @Override
    public void onStart() {
        // Connects the client before starting the view action, since the start call uses it.
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, Action.newAction(
                "http://schema.org/ViewAction",
                "ActivityTheme2 Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://meltevio.app.myphotokeyboard/http/host/path")
        ));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the view action before disconnecting, the reverse of the order in onStart.
        AppIndex.AppIndexApi.end(client, Action.newAction(
                "http://schema.org/ViewAction",
                "ActivityTheme2 Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://meltevio.app.myphotokeyboard/http/host/path")
        ));
        client.disconnect();
    }

    /**
     * Asks for the soft keyboard on the hidden test field so the user sees the new theme;
     * handleCrop calls this after its delay, and onItemClick makes the same request inline.
     */
    public void showkeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
        if (toast != null) {
            toast.cancel();
        }

    }
}
