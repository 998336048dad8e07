/*
 * Lets the signed-in member view, replace or remove their profile photo, talking to the backend
 * through Retrofit calls that run asynchronously. On creation it fetches the member's profile,
 * shows the photo with Glide and chooses which buttons and notices to show from whether a photo
 * exists and whether it was approved. New photos come from the camera, which writes into a
 * temporary file whose path survives recreation, or from the gallery. Both kinds of result arrive
 * in onActivityResult, where they are scaled, JPEG-compressed, Base64-encoded and uploaded. Each
 * network call shows a progress dialog first and dismisses it in every callback branch.
 */
package com.torvirix.torvirix.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torvirix.torvirix.R;
import com.torvirix.torvirix.helpers.GlideApp;
import com.torvirix.torvirix.models.User;
import com.torvirix.torvirix.services.GetDataService;
import com.torvirix.torvirix.services.RetrofitClientInstance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that relies on state and helpers inherited from BaseActivity, such as appName,
 * currentUsername, basicAuthorization, navigationView, the colour values and the dialog helpers,
 * none of which are declared here.
 */
public class MemberMyPhotoActivity extends BaseActivity {

    /**
     * Profile returned by the load call in onCreate. It stays null until that call answers 200,
     * and RemovePhoto reads its gender name to choose the placeholder it shows after a delete.
     */
    User userProfile;
    /**
     * Absolute path of the temporary file the camera writes into. It is set by createImageFile,
     * saved in onSaveInstanceState and restored in onCreate, so onActivityResult can still find
     * the file when the screen was rebuilt in between.
     */
    String mCurrentPhotoPath;
    /**
     * The dialog currently on screen. Each showProgressDialog call receives the previous value and
     * its result replaces it, and the callbacks dismiss whichever dialog this field holds at the
     * moment they run.
     */
    ProgressDialog progressDialog;

    /**
     * Builds the drawer, banner and button themes, then starts the profile request. The three
     * button listeners are attached immediately rather than after the profile arrives, so the
     * buttons can be tapped while the request is still pending.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_my_photo);
        if (savedInstanceState != null) {
            // Restoring here matters because on a recreated activity onCreate runs before
            // onActivityResult, which needs the path to locate the captured photo.
            mCurrentPhotoPath = savedInstanceState.getString("CurrentPhotoPath");
        }
        super.onCreateDrawer();
        loadAdMobBanner(R.id.bannerAd);
        setLogo();
        setNavigationTitle(R.id.navigationTitle, R.string.nav_my_photo_title);

        // Highlights this screen's entry in the drawer menu so the member can see where they are.
        MenuItem myPhotoNavItem = navigationView.getMenu().findItem(R.id.nav_my_photo);
        myPhotoNavItem.setChecked(true);

        //Hide keyboard when we click on screen
        View layout = findViewById(R.id.drawer_layout);
        hideSoftKeyboardClickingOutside(layout, this);

        //Set buttons theme
        setButtonTheme(R.id.member_my_photo_add_camera_button, greenColor, whiteColor);
        setButtonTheme(R.id.member_my_photo_add_gallery_button, greenColor, whiteColor);
        setButtonTheme(R.id.member_my_photo_remove_button, redColor, whiteColor);

        //Show progress dialog
        progressDialog = showProgressDialog(this, getString(R.string.member_photo_on_load_progress_dialog_text), progressDialog);

        //We want to load user photo
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        // GetUserProfile is sent with only the app name and the username, while DeletePhoto and
        // UploadImage also send basicAuthorization.
        Call<User> call = service.GetUserProfile
                (appName,
                        currentUsername
                );

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // takes the error branch and shows the loading-failure alert.
                if (response.code() == 200) {

                    userProfile = response.body();

                    // Three states drive UpdatePhotoArea. An empty or null large image name means
                    // no upload yet, so the add buttons and the "or" text show and remove is
                    // hidden. With an image and an approval flag equal to "true" ignoring case,
                    // for example "TRUE", only the remove button shows. Any other flag value, such
                    // as null or "yes", shows the approval notice plus the remove button.
                    if (TextUtils.isEmpty(userProfile.getMyPhotoLargeImageName())) {
                        //There is no uploaded photo yet
                        UpdatePhotoArea(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                    } else {
                        //Photo was uploaded
                        String photoIsApproved = userProfile.getPhotoIsApproved();

                        //Check if photo was approved
                        if (TextUtils.isEmpty(photoIsApproved) == false && photoIsApproved.toLowerCase().equals("true")) {
                            //Uploaded photo was approved
                            UpdatePhotoArea(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                        } else {
                            //Uploaded photo was not approved
                            UpdatePhotoArea(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                        }
                    }

                    //Load user photo
                    ImageView memberMyPhoto = (ImageView) findViewById(R.id.member_my_photo_imageview);

                    //Placeholder depends on the user's gender
                    int placeholderId;
                    // The comparison ignores case, so "Male" also gets the male placeholder; every
                    // other value, including an empty label, falls through to the female
                    // placeholder.
                    if (userProfile.getGenderName().toLowerCase().equals("male")) {
                        placeholderId = R.drawable.placeholder_male;
                    } else {
                        placeholderId = R.drawable.placeholder_female;
                    }

                    // The stored large image name is passed straight to Glide as the model to
                    // load, and the gender placeholder is displayed while that load is in
                    // progress.
                    GlideApp.with(memberMyPhoto)
                            .load(userProfile.getMyPhotoLargeImageName())
                            .placeholder(placeholderId)
                            .listener(new RequestListener<Drawable>() {

                                // Both listener methods return false, so Glide still applies its
                                // normal handling to the target and the listener changes nothing
                                // about the result.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(memberMyPhoto);

                    // The dialog is dismissed as soon as the Glide request has been started, not
                    // when the image finishes, because Glide loads in the background.
                    progressDialog.dismiss();
                } else {
                    //Api return error
                    showAlertDialog(MemberMyPhotoActivity.this,
                            getString(R.string.member_photo_loading_failure_title_text),
                            getString(R.string.member_photo_loading_failure_message_text),
                            false,
                            true);
                    // On an error status userProfile is left unassigned, and the layout keeps
                    // whatever visibility the XML defines.
                    progressDialog.dismiss();
                }
            }

            // Retrofit calls this when no HTTP response was obtained, for example on a network
            // error, and it shows the same message as the error-status branch.
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                //Connection error
                showAlertDialog(MemberMyPhotoActivity.this,
                        getString(R.string.member_photo_loading_failure_title_text),
                        getString(R.string.member_photo_loading_failure_message_text),
                        false,
                        true);

                progressDialog.dismiss();
            }
        });

        //Add camera onClick listener
        Button addCameraButton = (Button) findViewById(R.id.member_my_photo_add_camera_button);
        // Camera capture goes through AddPhotoCamera, and its result comes back to
        // onActivityResult with request code 0.
        addCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPhotoCamera();
            }
        });

        //Gallery photo onClick listener
        Button addGalleryButton = (Button) findViewById(R.id.member_my_photo_add_gallery_button);
        // Gallery picking goes through AddPhotoGallery, and its result comes back to
        // onActivityResult with request code 1.
        addGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPhotoGallery();
            }
        });

        //Remove photo
        Button removeButton = (Button) findViewById(R.id.member_my_photo_remove_button);
        // Deletion starts at once on tap, with no confirmation step in between.
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemovePhoto();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key written here must match the one read back in onCreate; a null path is stored as
        // well and comes back as null.
        super.onSaveInstanceState(outState);
        //the camera may return after this screen was destroyed: keep where its photo goes
        outState.putString("CurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Creates an empty JPEG file in the app's external Pictures directory. Its name is "JPEG_"
     * plus a timestamp to the second plus "_", and createTempFile then appends random digits
     * before ".jpg", so two captures within the same second still get distinct files. As a side
     * effect it overwrites mCurrentPhotoPath with the new file's path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path to read the photo back after capture
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Launches the camera with request code 0. When no installed app handles ACTION_IMAGE_CAPTURE,
     * resolveActivity returns null and nothing happens, not even an alert. The photo is written to
     * the file named in EXTRA_OUTPUT instead of being returned in the result Intent.
     */
    public void AddPhotoCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If file creation fails the alert is shown and photoFile stays null, so the
                // camera is not launched.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                showAlertDialog(this, getString(R.string.member_photo_saving_title_failure_text), getString(R.string.member_photo_saving_message_failure_text), false, true);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A content URI is handed to the camera app in place of the raw path. Its
                // authority, the package name plus ".fileprovider", must match a FileProvider
                // declared for the app; otherwise getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplication().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 0);
            }
        }
    }

    /**
     * Opens the image picker with request code 1; the chosen image comes back as a content URI in
     * the result's data.
     */
    public void AddPhotoGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, 1);
    }

    /**
     * Sends an authorized delete for the current user. On 200 it restores the no-photo layout and
     * the gender placeholder and marks the drawer entry with a "!" badge; on any other outcome it
     * shows the deleting-failure alert. The dialog is dismissed once, after either branch.
     */
    public void RemovePhoto() {
        //Show progress dialog
        progressDialog = showProgressDialog(this, getString(R.string.member_photo_deleting_progress_dialog_text), progressDialog);

        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

        Call<Void> call = service.DeletePhoto
                (
                        appName,
                        basicAuthorization,
                        currentUsername
                );

        call.enqueue(new Callback<Void>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // As with the profile load, any code other than 200 is treated as a failure.
                if (response.code() == 200) {
                    //Photo was deleted
                    UpdatePhotoArea(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);

                    //Update user photo
                    if (userProfile.getGenderName().toLowerCase().equals("male")) {
                        ((ImageView) findViewById(R.id.member_my_photo_imageview)).setImageDrawable(getResources().getDrawable(R.drawable.placeholder_male));
                    } else {
                        ((ImageView) findViewById(R.id.member_my_photo_imageview)).setImageDrawable(getResources().getDrawable(R.drawable.placeholder_female));
                    }

                    //Mark the menu item with a badge
                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                    Menu menu = navigationView.getMenu();
                    MenuItem myPhotoMenuItem = menu.findItem(R.id.nav_my_photo);
                    // Adds the "!" badge so the drawer entry stands out while the member has no
                    // photo; a later successful upload sets the plain title again.
                    setBadge(myPhotoMenuItem, "!");
                } else {
                    //Api return error
                    showAlertDialog(MemberMyPhotoActivity.this,
                            getString(R.string.member_photo_deleting_title_failure_text),
                            getString(R.string.member_photo_deleting_message_failure_text),
                            false,
                            true);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Connection error
                showAlertDialog(MemberMyPhotoActivity.this,
                        getString(R.string.member_photo_deleting_title_failure_text),
                        getString(R.string.member_photo_deleting_message_failure_text),
                        false,
                        true);

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Request code 0 is the camera and 1 is the gallery; any other code is ignored here. Both
     * paths produce the same upload: the 800-pixel version is JPEG-encoded at quality 80 and sent
     * as Base64, while the 1600-pixel version is only kept in memory to be displayed after the
     * server accepts the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 0:
                if(resultCode == RESULT_OK){
                    // The photo is read from the file at mCurrentPhotoPath, because a capture made
                    // with EXTRA_OUTPUT returns no image in the result Intent.
                    File imgFile = new File(mCurrentPhotoPath);

                    Bitmap imageBitmap = null;
                    try {
                        // An IOException leaves imageBitmap null, and that case is handled after
                        // the temporary file has been deleted.
                        imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(imgFile));
                    } catch (IOException e) {

                    }
                    //read or not, the temporary file is no longer needed
                    imgFile.delete();
                    // A null bitmap stops this case with the saving-failure alert before any
                    // resizing or network call starts.
                    if (imageBitmap == null) {
                        //the photo could not be read or decoded: nothing to upload
                        showAlertDialog(this, getString(R.string.member_photo_saving_title_failure_text), getString(R.string.member_photo_saving_message_failure_text), false, true);
                        break;
                    }

                    // A 4000×3000 camera photo becomes 800×600 for the upload and 1600×1200 for
                    // display.
                    Bitmap imageBitmapThumbnail = ResizedImage(imageBitmap, 800);
                    Bitmap imageBitmapLarge = ResizedImage(imageBitmap, 1600);

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The thumbnail is compressed into memory; nothing is written to disk for the
                    // upload.
                    imageBitmapThumbnail.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT wraps its output with line breaks, and the text is passed to
                    // UploadImage in that form.
                    String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    //Show progress dialog
                    progressDialog = showProgressDialog(this, getString(R.string.member_photo_saving_progress_dialog_text), progressDialog);

                    GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                    // The upload carries basicAuthorization, the username and the whole encoded
                    // image as a single string.
                    Call<Void> call = service.UploadImage
                            (appName,
                                    basicAuthorization,
                                    currentUsername,
                                    encodedImage
                            );

                    call.enqueue(new Callback<Void>() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // On success the screen shows the local large bitmap instead of
                            // reloading it from the server, and switches to the same layout
                            // onCreate uses for an uploaded photo that is not yet approved.
                            if (response.code() == 200) {
                                //Photo was uploaded
                                //Update user photo
                                ((ImageView)findViewById(R.id.member_my_photo_imageview)).setImageBitmap(imageBitmapLarge);

                                //Set messages
                                UpdatePhotoArea(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);

                                //Reset menu item title
                                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                                Menu menu = navigationView.getMenu();
                                MenuItem myPhotoMenuItem = menu.findItem(R.id.nav_my_photo);
                                // Sets the drawer entry back to its plain title, replacing the "!"
                                // badge that RemovePhoto put there.
                                myPhotoMenuItem.setTitle(getString(R.string.nav_my_photo_title));
                            } else {
                                //Api return error
                                showAlertDialog(MemberMyPhotoActivity.this,
                                        getString(R.string.member_photo_saving_title_failure_text),
                                        getString(R.string.member_photo_saving_message_failure_text),
                                        false,
                                        true);
                            }

                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            //Connection error
                            showAlertDialog(MemberMyPhotoActivity.this,
                                    getString(R.string.member_photo_saving_title_failure_text),
                                    getString(R.string.member_photo_saving_message_failure_text),
                                    false,
                                    true);

                            progressDialog.dismiss();
                        }
                    });
                } else {
                    //no photo taken: drop the empty temporary file
                    new File(mCurrentPhotoPath).delete();
                }
                // Without this break the camera case would fall through into the gallery case.
                break;
            // Same flow as the camera case, except that the image is read from the picker's
            // content URI and there is no temporary file to delete.
            case 1:
                if(resultCode == RESULT_OK) {
                    // The content URI of the picture the member selected in the picker.
                    Uri imgURI = data.getData();

                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgURI);
                        // Turning a null bitmap into an IOException lets the single catch below
                        // show the same alert as a read failure.
                        if (bitmap == null) {
                            throw new IOException("The picture could not be decoded");
                        }

                        // The same two sizes as the camera path: 800 pixels for upload and 1600
                        // pixels for display.
                        Bitmap imageBitmapThumbnail = ResizedImage(bitmap, 800);
                        Bitmap imageBitmapLarge = ResizedImage(bitmap, 1600);

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        imageBitmapThumbnail.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);

                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

                        //Show progress dialog
                        progressDialog = showProgressDialog(this, getString(R.string.member_photo_saving_progress_dialog_text), progressDialog);

                        // Upload and callbacks mirror the camera case exactly, so any change to
                        // one should be made to both.
                        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);

                        Call<Void> call = service.UploadImage
                                (appName,
                                        basicAuthorization,
                                        currentUsername,
                                        encodedImage
                                );

                        call.enqueue(new Callback<Void>() {
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only status 200 updates the photo and layout; every other
                                // outcome leaves the screen as it was.
                                if (response.code() == 200) {
                                    //Photo was uploaded
                                    //Update user photo
                                    ((ImageView)findViewById(R.id.member_my_photo_imageview)).setImageBitmap(imageBitmapLarge);

                                    //Set messages
                                    UpdatePhotoArea(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE);

                                    //Reset menu item title
                                    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                                    Menu menu = navigationView.getMenu();
                                    MenuItem myPhotoMenuItem = menu.findItem(R.id.nav_my_photo);
                                    myPhotoMenuItem.setTitle(getString(R.string.nav_my_photo_title));
                                } else {
                                    //Api return error
                                    showAlertDialog(MemberMyPhotoActivity.this,
                                            getString(R.string.member_photo_saving_title_failure_text),
                                            getString(R.string.member_photo_saving_message_failure_text),
                                            false,
                                            true);
                                }

                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                //Connection error
                                showAlertDialog(MemberMyPhotoActivity.this,
                                        getString(R.string.member_photo_saving_title_failure_text),
                                        getString(R.string.member_photo_saving_message_failure_text),
                                        false,
                                        true);

                                progressDialog.dismiss();
                            }
                        });
                    } catch (IOException e) {
                        // Only decoding and reading failures arrive here; upload errors are
                        // reported by the callbacks above.
                        showAlertDialog(this, getString(R.string.member_photo_saving_title_failure_text), getString(R.string.member_photo_saving_message_failure_text), false, true);
                    }
                }
                break;
        }
    }

    /**
     * Sets the visibility of five views in argument order: approval notice, camera button, "or"
     * text, gallery button and remove button. Callers pass View.VISIBLE or View.GONE, and three
     * combinations are used: no photo, approved photo and photo awaiting approval.
     */
    public void UpdatePhotoArea(int photoApprovalTextViewStatus, int buttonAddCameraStatus, int photoAddPhotoOrTextViewStatus, int buttonAddGalleryStatus, int buttonRemoveStatus) {
        TextView photoApprovalTextView = (TextView) findViewById(R.id.member_photo_approval_textview);
        photoApprovalTextView.setVisibility(photoApprovalTextViewStatus);

        Button addCameraButton = (Button) findViewById(R.id.member_my_photo_add_camera_button);
        addCameraButton.setVisibility(buttonAddCameraStatus);

        TextView photoAddPhotoOrTextView = (TextView) findViewById(R.id.member_photo_add_photo_or_textview);
        photoAddPhotoOrTextView.setVisibility(photoAddPhotoOrTextViewStatus);

        Button addGalleryButton = (Button) findViewById(R.id.member_my_photo_add_gallery_button);
        addGalleryButton.setVisibility(buttonAddGalleryStatus);

        Button removeButton = (Button) findViewById(R.id.member_my_photo_remove_button);
        removeButton.setVisibility(buttonRemoveStatus);
    }

    /**
     * Scales the image so that its longer side equals imageMaxWidth, with the other side in
     * proportion and truncated by the int cast. A square image takes the else branch and becomes
     * imageMaxWidth on both sides, for example 1000×1000 at 800 gives 800×800. Images smaller than
     * the target are enlarged, not left as they are.
     */
    public Bitmap ResizedImage(Bitmap image, double imageMaxWidth){
        Bitmap resizedBitmap = null;
        int width = image.getWidth();
        int height = image.getHeight();

        if(width > height){
            // Landscape case: 4000×3000 at 800 gives 800×600, and 1000×333 at 800 gives 266.4,
            // truncated to 266.
            double imageMaxHeight = imageMaxWidth * ((double)height/(double)width);
            resizedBitmap = Bitmap.createScaledBitmap(image, (int)imageMaxWidth, (int)imageMaxHeight, true);
        }else{
            // Portrait or square case: the height takes the limit and the width follows, so
            // 3000×4000 at 800 gives 600×800.
            double imageMaxHeight = imageMaxWidth;
            imageMaxWidth = imageMaxHeight * ((double)width/(double)height);
            resizedBitmap = Bitmap.createScaledBitmap(image, (int)imageMaxWidth, (int)imageMaxHeight, true);
        }

        return resizedBitmap;
    }
}
