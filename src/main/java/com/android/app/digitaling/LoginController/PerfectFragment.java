/*
 * Completes the profile of an already signed-in user by collecting an avatar, gender, region and
 * job. The avatar is picked from the gallery or camera and passed through the system crop
 * activity. It is uploaded at once, and the mUploadedImage flag it sets gates submission. Region
 * and job come from DetailActivity picker screens and are read back from the host in onStart.
 * Submitting posts gender, region and job, then fetches the follow list, then opens the attention
 * screen and finishes the activity. The start button is disabled until either request fails or the
 * chain completes.
 */
package com.android.app.digitaling.LoginController;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Model.SelectModel;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.LoadingDialog;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectFragment extends Fragment implements View.OnClickListener {


    ImageButton boyImageBtn;
    ImageButton girlImageBtn;

    Button cityBtn;
    Button provinceBtn;
    Button jobBtn;
    Button startBtn;

    SelectModel mProvinceModel;
    SelectModel mJobModel;

    private View mBaseV;
    private String gender = "m";
    /**拍照*/
    public static final int CAMERA = 1;
    /**相册*/
    public static final int PHOTO = 0;
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * These request codes let onActivityResult tell the gallery, camera and crop results apart. A
     * gallery or camera result always leads into a crop request.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 170;
    /**
     * The crop output size, 200 by 200 pixels, passed as outputX and outputY.
     */
    private static int output_X = 200;
    private static int output_Y = 200;
    private ImageView headerImageV;
    /**
     * Set only in the upload success callback and never reset. Once set, checkUserInfoIsLegal no
     * longer blocks on the avatar.
     */
    boolean mUploadedImage = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseV = inflater.inflate(R.layout.fragment_perfect, container, false);
        addClickListener();
        return mBaseV;
    }

    @Override
    public void onStart() {
        super.onStart();
        // As in the registration form, the host must be DetailActivity, and a null model leaves
        // the previous choice and label unchanged.
        DetailActivity act = (DetailActivity) getActivity();
        SelectModel provinceModel = act.getSelectProvinceModel();
        //设置地区
        if (provinceModel != null) {
            mProvinceModel = provinceModel;
            provinceBtn .setText("   " + provinceModel.getpTitle());
            cityBtn .setText("   " + provinceModel.getmTitle());
        }

        SelectModel jobModel = act.getSelectJobModel();
        //设置任职信息
        if (jobModel != null) {
            mJobModel = jobModel;
            jobBtn .setText("   " + jobModel.getmTitle());
        }
    }

    private void addClickListener(){
        startBtn = (Button) mBaseV .findViewById(R.id.startbutton);
        startBtn .setOnClickListener(this);
        headerImageV = (ImageView) mBaseV.findViewById(R.id.headerimageview);
        headerImageV.setOnClickListener(this);
        boyImageBtn = (ImageButton) mBaseV .findViewById(R.id.boyimagebutton);
        girlImageBtn = (ImageButton) mBaseV .findViewById(R.id.girlimagebutton);
        boyImageBtn .setOnClickListener(this);
        girlImageBtn.setOnClickListener(this);
        provinceBtn = (Button) mBaseV.findViewById(R.id.provincebutton);
        cityBtn = (Button) mBaseV.findViewById(R.id.citybutton);
        jobBtn = (Button) mBaseV.findViewById(R.id.jobbutton);
        provinceBtn .setOnClickListener(this);
        cityBtn .setOnClickListener(this);
        jobBtn .setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view .getId()){
            case R.id.headerimageview:
                showSelectAlert();
                break;
            case R.id.provincebutton:
                Intent intent = new Intent(getActivity() ,DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SELECT_PROVINCE);
                startActivity(intent);
                break;
            case R.id.citybutton:
                // The city button opens the same SELECT_PROVINCE picker, since that selection
                // holds both the province and the city.
                Intent cityIntent = new Intent(getActivity() ,DetailActivity.class);
                cityIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.SELECT_PROVINCE);
                startActivity(cityIntent);
                break;
            case R.id.jobbutton:
                Intent jobIntent = new Intent(getActivity() ,DetailActivity.class);
                jobIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE" , DetailActivity.SELECT_JOBTYPE);
                startActivity(jobIntent);
                break;
            case R.id.boyimagebutton:
                // Tapping either gender button swaps both images and records "m" or "f" for
                // uploadUserInfo.
                boyImageBtn .setImageResource(R.drawable.login_gender_mgrey);
                girlImageBtn .setImageResource(R.drawable.login_gender_w);
                gender = "m";
                break;
            case R.id.girlimagebutton:
                boyImageBtn .setImageResource(R.drawable.login_gender_m);
                girlImageBtn .setImageResource(R.drawable.login_gender_wgrey);
                gender = "f";
                break;
            case R.id.startbutton:
                if (checkUserInfoIsLegal()) {
                    // The request is asynchronous, so disabling the button right after starting it
                    // still blocks a second tap. Both failure callbacks and the final success
                    // callback enable it again.
                    uploadUserInfo();
                    startBtn .setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    private void showSelectAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择");
        String[] items = {"相册","相机"};
        // `which` is the index into items: 0 is the gallery and 1 is the camera.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
               switch (which) {
                   case 0:
                       showPhotoSelect();
                       break;
                   case 1:
                       showCameraSeclect();
                       break;
                   default:
                       break;
               }
            }
        });

        // The cancel button has an empty handler, so the dialog just closes.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
        builder.show();
    }

    private void showPhotoSelect(){
        Intent intentFromGallery = new Intent();
        intentFromGallery.setAction(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*"); // 设置文件类型
        // The picked image comes back as the data URI of the CODE_GALLERY_REQUEST result.
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    private void showCameraSeclect(){
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera writes the full image to this file instead of returning it in the result
        // Intent. onActivityResult rebuilds the same path, so the two file names must stay equal.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        "ketwangwai_temp.jpg")));
        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Activity activity = getActivity();

        // Only RESULT_OK is handled; a cancelled pick, capture or crop is ignored and the flow
        // stops.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    Uri newUri = data.getData();
                    cropRawPhotoCamera(newUri);
                    break;
                case CODE_CAMERA_REQUEST:
                    // The path is rebuilt from the same storage root and file name used in
                    // showCameraSeclect, because the capture result carries no image.
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory()
                                    + "/ketwangwai_temp.jpg" );
                    cropRawPhotoCamera(Uri.fromFile(tempFile));
                    break;
                case CODE_RESULT_REQUEST:
                    Bundle bundle = data.getExtras();
                    // A crop result without extras leaves the avatar and mUploadedImage unchanged.
                    if (bundle != null) {

                        // The cropped bitmap is expected under "data" because the crop was asked
                        // for return-data. If it is missing, a "filePath" extra is decoded with
                        // sampling bounded to 200 by 200.
                        Bitmap bitmap = bundle.getParcelable("data");
                        if (bitmap == null) {
                            String filePath = bundle.getString("filePath");
                            if (!StringUtils.isEmpty(filePath)) {
                                bitmap = Constant.decodeSampledBitmapFromFile(filePath, 200, 200);
                            }
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // 将Bitmap压缩成JPEG编码，质量为75
                        if (bitmap != null){
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        }

                        setImageToHeadView(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the system crop activity for a square crop of the given image at output_X by output_Y
     * pixels. Its result comes back under CODE_RESULT_REQUEST.
     */
    public void cropRawPhotoCamera(Uri mUri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mUri, "image/*");
        // 设置裁剪

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        // return-data true asks for the cropped bitmap in the result extras, which
        // onActivityResult reads under "data".
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    private void setImageToHeadView(final Bitmap bitmap) {
        // Converts the bitmap to bytes through Constant.bitmapToBytes with 50 as its second
        // argument.
        byte[] data = Constant.bitmapToBytes(bitmap, 50);
        HttpRequest.getInstance(getActivity()) .uploadHeaderImage(data, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // The avatar is shown only after the upload succeeds, so what appears on screen
                // matches what was sent.
                headerImageV.setImageBitmap(bitmap);
                mUploadedImage = true;
            }

            @Override
            public void failed() {
                // A failed upload leaves mUploadedImage false, so Start keeps asking for an
                // avatar.
                Toast.makeText(getContext(), "上传头像错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static boolean hasSdcard() {
        // Returns true only when external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传用户完善信息
     */
    private void uploadUserInfo() {
        // The loading dialog stays up on success; checkUploadSuccess hides it after the second
        // request.
        LoadingDialog.showLoading(getActivity());
        // checkUserInfoIsLegal has already made sure both models are non-null. If a put throws,
        // whatever was written so far is still posted.
        JSONObject obj = new JSONObject();
        try {
            obj.put("gender", gender);
            obj.put("provinceName", mProvinceModel.getpTitle());
            obj.put("provinceCode", mProvinceModel.getpId());
            obj.put("cityName", mProvinceModel.getmTitle());
            obj.put("cityCode", mProvinceModel.getmId());
            obj.put("funcName", mJobModel.getmTitle());
            obj.put("funcId", mJobModel.getmId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = String.valueOf(obj);
        HttpRequest.getInstance(getActivity()) .postHttpRequest("http://app.service.example/datas/updateUser", jsonStr, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                // The updateUser response body is not examined; any success callback moves on to
                // the follow-list request.
                checkUploadSuccess();
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
                startBtn .setEnabled(true);
            }
        });
    }

    /**
     * 检验用户完善信息是否提交成功
     */
    private void checkUploadSuccess() {
        String url = "http://app.service.example/datas/followus";
        // Any successful GET counts as success. The host is then finished so Back cannot return to
        // the form.
        HttpRequest.getInstance(getActivity()) .getHttpRequest(url, new HttpInterface() {
            @Override
            public void success(String response, String currentURL) throws JSONException {
                LoadingDialog.hideLoading(getActivity());
                startBtn .setEnabled(true);
                Toast.makeText(getActivity(), "提交用户信息成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.START_ATTENTION_DETAIL);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void failed() {
                LoadingDialog.hideLoading(getActivity());
                startBtn.setEnabled(true);
                Toast.makeText(getActivity(), "提交用户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Region and job are checked before the avatar, so a user missing both sees only the first
     * message.
     */
    private Boolean checkUserInfoIsLegal(){
        if (mProvinceModel == null || mJobModel == null) {
            showAlert("请完善个人信息");
            return false;
        }
        if (!mUploadedImage) {
            showAlert("请完善头像");
            return false;
        }
        return true;
    }

    private void showAlert(String title){
        Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
    }
}
