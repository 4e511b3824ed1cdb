/*
 * Lets a user attach images or one document to a homework entry and then submit it to a web
 * service. Tapping the add row opens a chooser, and each picker's result comes back to
 * onActivityResult, which branches on request code and, inside the handlers, on SDK level. Each
 * picked item is Base64-encoded through Utility and sent at once by uploadPhoto. The server's
 * replies arrive in response(), which stores each returned name in the static GetImagename and
 * refreshes the grid or shows a file icon. saveHomework then sends the joined names with IDs from
 * the login model, so a save carries only names whose upload replies have already arrived.
 */
package com.selretra.erp.jasani_school.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.selretra.erp.jasani_school.Interface.ResponseWebServices;
import com.selretra.erp.jasani_school.R;
import com.selretra.erp.jasani_school.adapter.PhotoListAdapter;
import com.selretra.erp.jasani_school.model.LoadedImage;
import com.selretra.erp.jasani_school.model.PhotoModel;
import com.selretra.erp.jasani_school.model.PropertyVo;
import com.selretra.erp.jasani_school.services.AsynsTaskClass;
import com.selretra.erp.jasani_school.util.FileUtils;
import com.selretra.erp.jasani_school.util.ImageAndroid11;
import com.selretra.erp.jasani_school.util.UserSharedPrefrence;
import com.selretra.erp.jasani_school.util.Utility;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the ResponseWebServices callback handed to every
 * AsynsTaskClass it starts, so both upload and save replies come back through response().
 */
@SuppressLint({"InflateParams", "SdCardPath", "DefaultLocale"})
public class UploadHomeworkActivity extends AppCompatActivity implements View.OnClickListener, ResponseWebServices {

    EditText et_album_name;
    ImageView img_back, img_file, img_save;
    LinearLayout ll_add_new;
    private GridView gv_photo;
    TextView header_text;
    // Holds the server-side names returned by uploads, in arrival order. It is static, so it
    // outlives this activity instance; leaving through img_back or a save reply that is neither of
    // the two known messages clears it.
    public static ArrayList<String> GetImagename = new ArrayList<>();
    // Request codes for the pre-Android 11 camera and multi-image screens; the Android 11 and
    // later pickers use the literal codes 3331, 3332 and 3333 instead.
    protected int REQUEST_CAMERA = 1, SELECT_FILE = 2;
    String ASSOCIATIONID = "";
    Bitmap bitmap = null;
    private String SelectedFilePath;
    String BASE64_STRING = "";
    String Path = "";
    private byte[] byteArray;
    private PhotoModel photoModel;
    private ArrayList<PhotoModel> photoModels_add;
    private PhotoListAdapter photo_ListAdapter;
    private String FileMimeType = "TEXT";
    private String filePath;
    private String curFileName;
    private String imagePath;
    // Set when the Android 11 camera is launched and read again when its result returns; the
    // pre-Android 11 document branch also overwrites it with the picked URI.
    private Uri fileUri;
    // Stays -1 until the first successful result. 0 marks images, 2 documents and 1 audio;
    // uploadPhoto, response and saveHomework all read whatever the most recent pick left here.
    private int fileType = -1;
    private boolean ismp3 = false;
    Context mContext;
    // Only assigned for files over 1 MB, so it keeps its previous value, or null, for smaller
    // files.
    public String file_size;
    // A point as decimal separator in every locale, so the 20 MB check can parse what it formats.
    final DecimalFormat format = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
    // Bytes per megabyte, used by both 20 MB checks.
    final long MB = 1024 * 1024L;
    // Request code for the document picker used below Android 11.
    protected static final int REQUEST_PATH = 118;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_album);
        Initialization();
    }

    // Reuses the album dialog layout: the name field is hidden, and only the add row, save and
    // back controls get listeners.
    private void Initialization() {
        mContext = UploadHomeworkActivity.this;
        Intent i = getIntent();
        // Null if the caller gave no AssociationID extra; saveHomework sends the value unchanged.
        ASSOCIATIONID = i.getStringExtra("AssociationID");

        header_text =  findViewById(R.id.header_text);
        header_text.setText(getResources().getString(R.string.upload_homework));

        et_album_name =  findViewById(R.id.et_album_name);
        et_album_name.setVisibility(View.GONE);
        et_album_name.setHint(getResources().getString(R.string.text_contains));
        gv_photo =  findViewById(R.id.gv_photo_album);
        img_file =  findViewById(R.id.img_file);
        img_back =  findViewById(R.id.img_back);
        ll_add_new =  findViewById(R.id.ll_add_new);
        ll_add_new.setOnClickListener(this);
        // Created here so the camera branch and response() can add to it before any adapter
        // exists.
        photoModels_add = new ArrayList<PhotoModel>();
        img_save =  findViewById(R.id.img_save);
        img_save.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                // The name list is static, so it is cleared before finishing or the next opening
                // would start with these names.
                if (GetImagename.size() > 0) {
                    GetImagename.clear();
                }
                finish();
                break;
            case R.id.img_save:
                // saveHomework builds its request from GetImagename, not from photoModels_add, so
                // clearing the grid models right after the async call does not change what is
                // sent.
                saveHomework();
                photoModels_add.clear();
                break;
            case R.id.ll_add_new:
                // Five or more uploaded names block the picker. The check runs before picking, so a
                // multi-select or camera result adds its entries without a further check.
                if (GetImagename.size() >= 5) {
                    Utility.showToast("You can not select more than 5 images", mContext);
                } else {
                    selectImage();
                }
                break;
        }
    }

    /**
     * Shows the options to take a photo, pick images or pick a document.
     */
    private void selectImage() {
        // The tapped item is matched by comparing its text with the same string resources, not by
        // index.
        final CharSequence[] items = {getResources().getString(R.string.takephoto),
                getResources().getString(R.string.ChoosefromLibrary), getResources().getString(R.string.File), getResources().getString(R.string.Cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(UploadHomeworkActivity.this);
        builder.setTitle(getResources().getString(R.string.AddPhoto));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.takephoto))) {
                    // Android 11 and later use the system camera with an output URI; older
                    // versions go through PreviewImageActivity, which returns the path in the
                    // imageData_uri extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full photo to this new MediaStore entry.
                        fileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                        i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        try {
                            startActivityForResult(i, 3332);
                        } catch (ActivityNotFoundException e) {
                            Log.e("PATH", "PATH:: " + e.toString());
                        }
                    } else {
                        Intent intent = new Intent(UploadHomeworkActivity.this, PreviewImageActivity.class);
                        intent.putExtra("FromIntent", "true");
                        intent.putExtra("RequestCode", 100);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                } else if (items[item].equals(getResources().getString(R.string.ChoosefromLibrary))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        // The system picker may return one URI in getData or several in ClipData;
                        // handleImageAfterSelection_Android11 handles both.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3331);
                    } else {
                        // The in-app selector is given a cap of 5 on each launch, whatever number
                        // of names is already held.
                        Intent intent = new Intent(UploadHomeworkActivity.this, ImageSelectionActivity.class);
                        intent.putExtra("count", 5);
                        startActivityForResult(intent, SELECT_FILE);
                    }
                } else if (items[item].equals(mContext.getResources().getString(R.string.File))) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Single-choice document picker restricted to PDF, Word, Excel and plain
                        // text types; its result comes back as 3333.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.setType("*/*");
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                                "application/pdf",
                                "application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                "application/vnd.ms-excel",
                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                                "text/plain"});
                        startActivityForResult(intent, 3333);
                    } else {

                        // Same MIME filter for older versions, returned under REQUEST_PATH.
                        String[] mimeTypes = {"application/pdf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain"};
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        startActivityForResult(intent, REQUEST_PATH);
                    }
                } else if (items[item].equals(getResources().getString(R.string.Cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is returned as unhandled without calling super, so the hardware key skips the
        // default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through without any change. fileType is reset to image
        // for every OK result, and the document branches raise it later.
        if (resultCode == RESULT_OK) {
            fileType = 0;
            // The grid shows the path from Utility.ImageCompress and that path's name is uploaded,
            // while the Base64 is made from the Compressor output file.
            if (requestCode == REQUEST_CAMERA) {
                try {
                    Utility.getUserModelData(UploadHomeworkActivity.this);
                    imagePath = data.getExtras().getString("imageData_uri");
                    Path = Utility.ImageCompress(imagePath, mContext);
                    File mActualImageFile = new File(imagePath);
                    File mCompressedImage = null;
                    try {
                        mCompressedImage = new Compressor(UploadHomeworkActivity.this).compressToFile(mActualImageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Utility.GetBASE64STRING(mCompressedImage.getAbsolutePath());
                    photoModel = new PhotoModel();
                    photoModel.setPhoto(Path);
                    photoModels_add.add(photoModel);
                    Log.d("photoadded", photoModels_add.toString());
                    // The adapter is rebuilt over the whole list, so the grid shows every model
                    // added so far.
                    photo_ListAdapter = new PhotoListAdapter(UploadHomeworkActivity.this, photoModels_add, 1);
                    gv_photo.setAdapter(photo_ListAdapter);
                    // uploadPhoto reads the payload from Utility.BASE64_STRING, not from a return
                    // value of the call above.
                    uploadPhoto(fileType, Path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 3332) {
                try {
                    if (fileUri != null) {
                        fileType = 0;
                        handleCaptureImage_Android11(data);
                    } else {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3331) {
                try {
                    if (data != null) {
                        fileType = 0;
                        handleImageAfterSelection_Android11(data);
                    } else {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3333) {
                try {
                    if (data != null) {
                        fileType = 0;
                        handleFileSelected_Android11(data);
                    } else {
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_FILE) {
                if (data != null) {
                    try {
                        ArrayList<LoadedImage> images = data.getParcelableArrayListExtra("list");
                        fileType = 0;
                        // Each image goes through compress, encode and upload in turn, and each
                        // upload is its own async request with its own reply to response().
                        for (int i = 0; i < images.size(); i++) {
                            imagePath = images.get(i).getUri().toString();
                            File mActualImageFile = new File(imagePath);
                            File mCompressedImage = null;
                            try {
                                mCompressedImage = new Compressor(UploadHomeworkActivity.this).compressToFile(mActualImageFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            Path = Utility.ImageCompress(imagePath, mContext);
                            Utility.GetBASE64STRING(mCompressedImage.getAbsolutePath());
                            uploadPhoto(fileType, Path);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_PATH) {

                try {
                    fileUri = data.getData();
                    filePath = fileUri.getPath();
                    System.out.println(fileUri.toString());
                    // A file-system path is needed both for the file name used to pick the type
                    // and for the length check.
                    String newImageFilePath = FileUtils.getPath(UploadHomeworkActivity.this, fileUri);
                    Log.i("newImageFilePath", "" + newImageFilePath);
                    Utility.convertToBase64String(mContext, fileUri);
                    File file = new File(fileUri + "");
                    File mTempFile = new File(newImageFilePath);
                    curFileName = mTempFile.getName();
                    Log.d("getcurclfilename", curFileName + " " + fileUri.toString());
                    Log.d("getfilename", filePath + " " + curFileName + " " + file.getName());
                    // The bare file name is wrapped in a file URI so MimeTypeMap receives a URL
                    // form it can take the extension from.
                    Uri newFileUri = Uri.fromFile(new File(curFileName));
                    /* let's get the extension*/
                    String extension = MimeTypeMap.getFileExtensionFromUrl(newFileUri.toString());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // Documents default to type 2; only MP3 and WAV extensions switch it to 1.
                    fileType = 2; /*File type */
                    String ext = FileUtils.getExtension(curFileName);
                    if (FileUtils.isPDF(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isTXT(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isDOC(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isEXCEL(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isMP3(ext)) {
                        FileMimeType = mimeType;
                        fileType = 1;
                        ismp3 = true;
                    } else if (FileUtils.isWAV(ext)) {
                        FileMimeType = mimeType;
                        fileType = 1;
                        ismp3 = true;
                    } else {
                        Utility.showToast(getResources().getString(R.string.unknown_extension), this);
                    }
                    Log.d("filepathhhhhh", filePath);
                    long lengthb = new File(newImageFilePath).length();
                    // Size text is kept only for files above 1 MB.
                    if (lengthb > MB) {
                        //Get file size...
                        file_size = format.format((double) lengthb / MB) + " MB";
                        Log.d("getFilesize", file_size);
                    }
                    // Worked case: 21,495,808 bytes is 20.5 MB, formatted "20.5", over 20 and
                    // refused; 21,013,217 bytes is about 20.04 MB, which "#.#" rounds to "20", so
                    // it is accepted.
                    if (Double.valueOf(format.format((double) lengthb / MB)) > 20) {
                        Utility.toast(mContext, "Upload File with Maximum Size of 20 MB");
                    } else {
                        // The upload is skipped while the shared Base64 field is null.
                        if (Utility.BASE64_STRING != null) {
                            uploadPhoto(fileType, newImageFilePath);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void handleFileSelected_Android11(Intent data) {
        if (data.getData() != null) {
            try {
                Uri fileUri = data.getData();
                Log.e("PATH", "data:: " + data.toString());
                Log.e("PATH", "fileUri:: " + fileUri);
                String PATH = ImageAndroid11.getPathFromFileURL(this, fileUri);
                Log.e("PATH", "PATH:: " + PATH);
                // The path comes from ImageAndroid11 and is used both for this length and for the
                // file name sent to the server.
                long lengthb = new File(PATH).length();
                if (lengthb > MB) {
                    //Get file size...
                    file_size = format.format((double) lengthb / MB) + " MB";
                    Log.d("PATH", "SIZE:: " + file_size);
                }
                // Same rounding rule as the older branch: the formatted one-decimal value must
                // exceed 20.
                if (Double.valueOf(format.format((double) lengthb / MB)) > 20) {
                    new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(getString(R.string.alert)).setMessage(getString(R.string.upload_file_alert)).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Encoding reads the content URI, while type and name come from the resolved
                    // path.
                    Utility.convertToBase64String(mContext, fileUri);
                    File file = new File(fileUri + "");
                    File mTempFile = new File(PATH);
                    String fileName = mTempFile.getName();
                    Log.d("getcurclfilename", fileName + " " + fileUri.toString());
                    Log.d("getfilename", PATH + " " + fileName + " " + file.getName());
                    Uri newFileUri = Uri.fromFile(new File(fileName));
                    String extension = MimeTypeMap.getFileExtensionFromUrl(newFileUri.toString());
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // Documents default to type 2; MP3 and WAV switch it to 1.
                    fileType = 2; /*File type */
                    String ext = FileUtils.getExtension(fileName);
                    if (FileUtils.isPDF(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isTXT(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isDOC(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isEXCEL(ext)) {
                        FileMimeType = mimeType;
                    } else if (FileUtils.isMP3(ext)) {
                        FileMimeType = mimeType;
                        fileType = 1;
                        ismp3 = true;
                    } else if (FileUtils.isWAV(ext)) {
                        FileMimeType = mimeType;
                        fileType = 1;
                        ismp3 = true;
                    } else {
                        Utility.showToast(getResources().getString(R.string.unknown_extension), this);
                    }
                    if (Utility.BASE64_STRING != null) {
                        uploadPhoto(fileType, PATH);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void handleCaptureImage_Android11(Intent data) {
        // The full photo is at fileUri, given to the camera as EXTRA_OUTPUT; data may be null.
        String PATH = ImageAndroid11.getPathFromURI(this, fileUri);
        // A null path means the captured image could not be resolved, so nothing is uploaded.
        if (PATH != null) {
            Log.e("PATH", "PATH:: " + PATH);
            Path = PATH;
            Utility.GetBASE64STRING(Path);
            uploadPhoto(fileType, Path);
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void handleImageAfterSelection_Android11(Intent data) {
        if (data.getData() != null) {
            try {
                String PATH = ImageAndroid11.getPathFromURI(this, data.getData());
                Log.d("PATH", "PATH:: " + PATH);
                if (PATH != null) {
                    Path = PATH;
                    Utility.GetBASE64STRING(Path);
                    uploadPhoto(fileType, Path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        } else if (data.getClipData() != null) {
            try {
                ClipData mClipData = data.getClipData();
                ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    mArrayUri.add(item.getUri());
                }
                // Each image starts its own upload, so several replies may reach response() for
                // one pick.
                for (int i = 0; i < mArrayUri.size(); i++) {
                    String PATH = ImageAndroid11.getPathFromURI(this, mArrayUri.get(i));
                    Log.d("PATH", "PATH:: " + PATH);
                    if (PATH != null) {
                        Path = PATH;
                        Utility.GetBASE64STRING(Path);
                        uploadPhoto(fileType, Path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    // Sends one encoded item to the upload method. The request holds the file's base name, a
    // FileType of IMAGE for 0 or FILE for 2, and the Base64 text; type 1 gets no FileType entry.
    public void uploadPhoto(int filetype, String path) {
        ArrayList<PropertyVo> propertyVoArrayList = new ArrayList<>();
        // Only the last path segment is sent, so for /storage/x/photo.jpg the server receives
        // photo.jpg.
        PropertyVo propertyVo = new PropertyVo("FileName", new File(path).getName());
        propertyVoArrayList.add(propertyVo);

        if (filetype == 0)
        {
            PropertyVo propertyVo1 = new PropertyVo("FileType", "IMAGE");
        propertyVoArrayList.add(propertyVo1);
        }
        else if (filetype == 2)
        {
            PropertyVo propertyVo1 = new PropertyVo("FileType", "FILE");
            propertyVoArrayList.add(propertyVo1);
        }
        // Whatever Utility.BASE64_STRING holds at this moment is sent, so it must have been filled
        // for this item just before the call.
        PropertyVo propertyV2 = new PropertyVo("File", Utility.BASE64_STRING);
        propertyVoArrayList.add(propertyV2);
        Log.d("getimagerequest", propertyVoArrayList.toString());
        // The first argument is the service method name; response() matches replies on this same
        // string.
        new AsynsTaskClass(UploadHomeworkActivity.this, propertyVoArrayList, true, this).execute("UploadHomeworkImageByBase64STRWithFile", "https://erp.school.example/Services/apk_StudentReplay.asmx");
    }

    @Override
    public void response(String result, String methodName) {
        if ("UploadHomeworkImageByBase64STRWithFile".equalsIgnoreCase(methodName)) {
            Log.d("uploadphotoresult", result);
            // fileType is read when the reply arrives, so it reflects the latest pick, not
            // necessarily the item this reply belongs to.
            if (fileType == 0) {
                photoModels_add.clear();
                try {
                    // The returned name is appended, then the grid models are rebuilt from every
                    // stored name prefixed with the server's base address.
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String imagename = jsonObject.getString("message");
                    GetImagename.add(imagename);
                    for (int i = 0; i < GetImagename.size(); i++) {
                        photoModel = new PhotoModel();
                        photoModel.setPhoto("https://erp.school.example/" + GetImagename.get(i));
                        photoModels_add.add(photoModel);
                        Log.d("photomodels", photoModels_add.toString());
                        photo_ListAdapter = new PhotoListAdapter(UploadHomeworkActivity.this, photoModels_add, 1);
                        gv_photo.setAdapter(photo_ListAdapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            else
            {
                // For documents and audio only the name is recorded; nothing is added to the grid.
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String imagename = jsonObject.getString("message");
                    GetImagename.add(imagename);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The reply is parsed again and the last object's message is kept as the name whose
            // extension decides the icon.
            if (result != null) {
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() > 0) {
                        String imagename = "";
                        JSONObject jsonObject = new JSONObject();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            jsonObject = jsonArray.getJSONObject(index);
                            imagename = jsonObject.getString("message");
                        }
                        // For a non-image upload the grid and add row are hidden and a single type
                        // icon is shown, so no further items can be added from this screen.
                        if (fileType != 0) {
                            gv_photo.setVisibility(View.GONE);
                            img_file.setVisibility(View.VISIBLE);
                            ll_add_new.setVisibility(View.GONE);
                            String ext = FileUtils.getExtension(imagename);
                            Log.d("uploadphotoresult", ext);
                            if (FileUtils.isPDF(ext)) {
                                img_file.setImageResource(R.drawable.pdf);
                            } else if (FileUtils.isTXT(ext)) {
                                img_file.setImageResource(R.drawable.txt);
                            } else if (FileUtils.isDOC(ext)) {
                                img_file.setImageResource(R.drawable.doc);
                            } else if (FileUtils.isEXCEL(ext)) {
                                img_file.setImageResource(R.drawable.excel_file);
                            } else {
                                // Audio names such as MP3 fall here too, since only PDF, text,
                                // Word and Excel icons exist.
                                Utility.showToast(getResources().getString(R.string.unknown_extension), this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if ("UploadHomeworkFromParentswithFileType".equals(methodName)) {
            Log.d("getResultttt", result);
            try {
                JSONArray jsonArray = new JSONArray(result);
                JSONObject object = jsonArray.getJSONObject(0);
                String msg = object.getString("message");
                // These two exact messages leave the screen open with the names kept, so the user
                // can add content and save again.
                if (msg.equals("Enter Value In Text Contains OR Select Image")) {
                    Utility.toast(mContext, msg);
                } else if (msg.equals("No Data Found\n\n\n")) {
                    Utility.toast(mContext, msg);
                } else {
                    // Any other message counts as success: the static names are cleared and the
                    // screen closes.
                    if (GetImagename.size() > 0) {
                        GetImagename.clear();
                    }
                    Utility.toast(mContext,msg);
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    // Submits the homework entry with all uploaded names joined into one comma-separated ImageURL,
    // plus IDs read from the stored login model.
    public void saveHomework() {
        String ImageGet = GetImagename.toString();
        //removing any left and right bracket from the string
        ImageGet = ImageGet.substring(1, ImageGet.length() - 1);
        //removing the spaces after the commas
        String images = ImageGet.replace(", ", ",");
        ArrayList<PropertyVo> propertyVoArrayList = new ArrayList<>();
        PropertyVo propertyVo = new PropertyVo("AssociationID",ASSOCIATIONID);
        propertyVoArrayList.add(propertyVo);
        PropertyVo propertyVo1 = new PropertyVo("AssociationType","Homework");
        propertyVoArrayList.add(propertyVo1);
        // A new UserSharedPrefrence is created for each ID; all four come from the same stored
        // login model.
        PropertyVo propertyVo2 = new PropertyVo("ClientID",new UserSharedPrefrence(mContext).getLoginModel().getClientID());
        propertyVoArrayList.add(propertyVo2);
        PropertyVo propertyVo3 = new PropertyVo("CreatedBy",new UserSharedPrefrence(mContext).getLoginModel().getUserID());
        propertyVoArrayList.add(propertyVo3);
        PropertyVo propertyVo4 = new PropertyVo("InstituteID",new UserSharedPrefrence(mContext).getLoginModel().getInstituteID());
        propertyVoArrayList.add(propertyVo4);
        PropertyVo propertyVo5 = new PropertyVo("MemberID",new UserSharedPrefrence(mContext).getLoginModel().getMemberID());
        propertyVoArrayList.add(propertyVo5);
        // Note is sent as the four-letter text null, and the text field as an empty string.
        PropertyVo propertyVo6 = new PropertyVo("Note","null");
        propertyVoArrayList.add(propertyVo6);
        PropertyVo propertyVo7 = new PropertyVo("TextContaine","");
        propertyVoArrayList.add(propertyVo7);
        PropertyVo propertyVo8 = new PropertyVo("ImageURL", images);
        propertyVoArrayList.add(propertyVo8);
        // FileType comes from the last pick only; while fileType is -1, or 1 for audio, no
        // FileType entry is sent.
        if (fileType == 0)
        {
            PropertyVo propertyVo8a = new PropertyVo("FileType", "IMAGE");
            propertyVoArrayList.add(propertyVo8a);
        }
        else if (fileType == 2)
        {
            PropertyVo propertyVo8a = new PropertyVo("FileType", "FILE");
            propertyVoArrayList.add(propertyVo8a);
        }

        // The reply comes back to response() under this method name.
        new AsynsTaskClass(UploadHomeworkActivity.this, propertyVoArrayList, true, this).execute("UploadHomeworkFromParentswithFileType", "https://erp.school.example/Services/apk_StudentReplay.asmx");
        Log.d("requestUploadhomework",propertyVoArrayList.toString());

    }
}
