/*
 * Drives a screen that either shows the logged-in user's profile or collects a new user's profile
 * during registration. The mode comes from the "type" extra read in initView(Bundle). Pickers,
 * dialogs and text watchers each write their choice into one shared HttpBody and set mIsEdited.
 * The register path checks that body, adds the phone, code and password extras, and hands it with
 * the picked image path to the presenter. Presenter callbacks update the views; profile changes
 * also post a bus event whose handler reloads the stored user and refills the form, and activity
 * results carry both QR-scanned referral codes and picked images.
 */
package com.daltevan.service.ui.me.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.App;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ECityJson;
import com.daltevan.service.entity.EInvitation;
import com.daltevan.service.entity.ERolesUser;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.verify.VerifyActivity;
import com.daltevan.service.utils.AssetsUtils;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class EditUserActivity extends BaseActivity<EditUserPresenter, EditUserModel>
        implements EditUserContract.View {

    /**
     * Request code used by both registration launchers, so the calling activity can match the
     * RESULT_OK that returnRegister sets.
     */
    public static final int REQUEST_CODE_REGISTER = 2202;

    /**
     * Values of the "type" extra; initView(Bundle) falls back to TYPE_USER_EDIT when the extra is
     * absent, and the two register values share one setup branch.
     */
    public static final int TYPE_USER_EDIT = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_REGISTER_WECHAT = 2;

    /**
     * Starts the screen with only a type and no result expected; launched this way with a register
     * type, the phone, code and password extras are absent and read back as null.
     */
    public static void launch(Context mContext, int type) {
        Intent in = new Intent(mContext, EditUserActivity.class);
        in.putExtra("type", type);
        mContext.startActivity(in);
    }

    /**
     * Registration launcher that also carries an openid, which initView(Bundle) copies into the
     * body as "wechatid" when non-empty; the context is cast to Activity for
     * startActivityForResult, so any other context throws ClassCastException.
     */
    public static void launch(Context mContext, String phone, String code, String password, String wechatID) {
        Intent in = new Intent(mContext, EditUserActivity.class);
        in.putExtra("type", TYPE_REGISTER_WECHAT);
        in.putExtra("phone", phone);
        in.putExtra("code", code);
        in.putExtra("password", password);
        in.putExtra("openid", wechatID);
        ((Activity) mContext).startActivityForResult(in, REQUEST_CODE_REGISTER);
    }

    /**
     * Registration launcher without an openid; the same Activity cast applies, and the result
     * comes back under REQUEST_CODE_REGISTER.
     */
    public static void launch(Context mContext, String phone, String code, String password) {
        Intent in = new Intent(mContext, EditUserActivity.class);
        in.putExtra("phone", phone);
        in.putExtra("code", code);
        in.putExtra("password", password);
        in.putExtra("type", TYPE_REGISTER);
        ((Activity) mContext).startActivityForResult(in, REQUEST_CODE_REGISTER);
    }

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.btn_avatar)
    View mBtnAvatar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.tv_avatar_hint)
    TextView mTvAvatarHint;
    @BindView(R.id.icon_avatar)
    ImageView mIconAvatar;

    /**
     * Local path of the image chosen in onSelectSuccess; returnUploadAvatar clears it after an
     * edit-mode upload, while in register mode it stays set for checkForSubmissionRegister and
     * onRegister.
     */
    private String mUploadAvatar;

    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.btn_sex)
    View mBtnSex;
    @BindView(R.id.tv_sex_hint)
    TextView mTvSexHint;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.tv_time_hint_work)
    TextView mTvTimeHintWork;
    @BindView(R.id.tv_time_work)
    TextView mTvTimeWork;
    @BindView(R.id.btn_time_work)
    LinearLayout mBtnTimeWork;
    @BindView(R.id.tv_address_hint_birth)
    TextView mTvAddressHintBirth;
    @BindView(R.id.tv_address_birth)
    TextView mTvAddressBirth;
    @BindView(R.id.btn_address_birth)
    LinearLayout mBtnAddressBirth;
    @BindView(R.id.tv_address_hint_nhom)
    TextView mTvAddressHintNHom;
    @BindView(R.id.tv_address_nhom)
    TextView mTvAddressNHom;
    @BindView(R.id.btn_address_nhom)
    LinearLayout mBtnAddressNHom;
    @BindView(R.id.btn_verify)
    LinearLayout mBtnVerify;
    @BindView(R.id.btn_scan)
    ImageView mBtnScan;
    @BindView(R.id.et_recommend_code)
    EditText mEtRecommendCode;
    @BindView(R.id.btn_verify_recommend_code)
    TextView mBtnVerifyRecommendCode;
    @BindView(R.id.layout_recommend_code_value)
    View mLayoutRecommendCodeValue;
    @BindView(R.id.tv_recommend_code_value)
    TextView mTvRecommendCodeValue;
    @BindView(R.id.btn_register)
    TextView mBtnRegister;
    @BindView(R.id.layout_recommend_code)
    LinearLayout mLayoutRecommendCode;
    @BindView(R.id.iv_verify)
    ImageView mIvVerify;
    @BindView(R.id.tv_verify)
    TextView mTvVerify;
    @BindView(R.id.tv_register_hint)
    TextView mTvRegisterHint;
    @BindView(R.id.tv_edituser_hint)
    TextView mTvEdituserHint;

    /**
     * Request fields collected from the inputs; it is created in initView(Bundle) before
     * initListener runs, because every listener and picker callback writes into it.
     */
    private HttpBody mHttpBody;

    /**
     * Screen mode taken from the launch intent; it picks the setup branch and decides whether a
     * picked image is uploaded at once or held for registration.
     */
    private int mType;

    /**
     * Working copy cloned from the logged-in user, so filling the form never touches the stored
     * instance; initView() reads it, so it must be assigned before that method runs.
     */
    private EUserInfo mUserInfo;

    /**
     * Fills the form from mUserInfo and leaves only the avatar button enabled, so the other fields
     * are shown but not editable. Sex 0 maps to the first label and any other value to the second.
     * Home shows province and city joined by "-", so province "A" and city "B" display as "A-B".
     */
    private void initView() {
        Logger.d(UserManage.getInstance().getLoginUser());
        mBtnAvatar.setEnabled(true);
        mEtName.setEnabled(false);
        mBtnSex.setEnabled(false);
        mBtnTimeWork.setEnabled(false);
        mBtnAddressBirth.setEnabled(false);
        mBtnAddressNHom.setEnabled(false);
        ImageUtils.displayRound(mIconAvatar, mUserInfo.getAvatar());
        mEtName.setText(mUserInfo.getNickname());
        mTvSex.setText(mSexItems[mUserInfo.getSex() == 0 ? 0 : 1]);
        mTvSex.setVisibility(View.VISIBLE);
        mTvSexHint.setVisibility(View.GONE);
        mTvTimeHintWork.setVisibility(View.GONE);
        mTvTimeWork.setVisibility(View.VISIBLE);
        mTvTimeWork.setText(DateTimeUtils.formatTime(mUserInfo.getBirthday(), "yyyy-MM"));
        mTvAddressHintBirth.setVisibility(View.GONE);
        mTvAddressBirth.setVisibility(View.VISIBLE);
        mTvAddressBirth.setText(mUserInfo.getBirthplace());
        mTvAddressHintNHom.setVisibility(View.GONE);
        mTvAddressNHom.setVisibility(View.VISIBLE);
        mTvAddressNHom.setText(mUserInfo.getProvince() + "-" + mUserInfo.getCity());
        // Company accounts hide the verification row; for others an empty lawyer id shows the
        // unverified label, while any value swaps in the adopted icon and hides the label.
        if (UserManage.getInstance().isCompanyUser()) {
            mBtnVerify.setVisibility(View.GONE);
        } else {
            mBtnVerify.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mUserInfo.getLawyerid())) {
                mTvVerify.setText("未认证");
            } else {
                mIvVerify.setImageResource(R.mipmap.ic_adopt);
                mTvVerify.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Set to true by the input handlers whenever a field changes.
     */
    private boolean mIsEdited = false;

    /**
     * Called once, at the end of initView(Bundle), after mHttpBody exists and after the edit-mode
     * form has been filled.
     */
    private void initListener() {
        mEtName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Each change overwrites "nickname" with the trimmed text, so a cleared field
                // stores an empty string that the register check rejects. Because the bus handler
                // calls initView() again after this watcher is attached, its setText also lands
                // here and marks the form edited.
                mHttpBody.add("nickname", s.toString().trim());
                mIsEdited = true;
            }
        });
        mEtRecommendCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty code shows the scan button; any text swaps it for the verify button.
                boolean empty = TextUtils.isEmpty(s.toString().trim());
                mBtnScan.setVisibility(empty ? View.VISIBLE : View.GONE);
                mBtnVerifyRecommendCode.setVisibility(empty ? View.GONE : View.VISIBLE);
                mIsEdited = true;
            }
        });
        // The same event key is posted by returnUserInfo and returnUploadAvatar and unregistered
        // in onDestroy; the handler re-clones the stored user and refills every field through
        // initView().
        RxBus.getInstance().OnEvent("更新用户信息", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // 更新用户信息
                mUserInfo = UserManage.getInstance().getLoginUser().clone();
                initView();
            }
        });
    }

    /**
     * 选择性别
     */
    final String[] mSexItems = new String[]{"先生", "女士"};

    /**
     * 时间选择
     */
    private void showTimeWork() {
        // Hides the soft keyboard so it does not cover the picker.
        MyUtils.hideKey(mEtName);
        // The chosen date is stored under "birthday" as epoch milliseconds in decimal text, while
        // the view shows only year and month.
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                mHttpBody.add("birthday", String.valueOf(date.getTime()));
                mTvTimeHintWork.setVisibility(View.GONE);
                mTvTimeWork.setVisibility(View.VISIBLE);
                mTvTimeWork.setText(DateTimeUtils.formatTime(date.getTime(), "yyyy-MM"));
                mIsEdited = true;
            }
        }).setType(new boolean[]{true, true, false, false, false, false}).build();//年月日 时分秒
        pvTime.show();
    }

    /**
     * 地址选择
     */
    private final int TYPE_SHOW_ADDRESS_BIRTH = 0;
    /**
     * Target of the address picker: the birth target writes one "birthplace" key, while the home
     * target writes separate "province" and "city" keys.
     */
    private final int TYPE_SHOW_ADDRESS_NHOM = 1;

    /**
     * Loads the province data on first use and opens the picker from the load callback; later
     * calls open it straight away because options1Items is already filled.
     */
    private void showAddressSelector(int type) {
        MyUtils.hideKey(mEtName);
        if (options1Items == null || options1Items.isEmpty()) {
            getProvinceData(new Callback() {
                @Override
                public void callback(Object o) {
                    showAddressSelector(type, true);
                }
            });
        } else {
            showAddressSelector(type, true);
        }
    }

    /**
     * Picker data: provinces at level one, and for province i the city names at options2Items
     * index i and the per-city area lists at options3Items index i. Only the first two levels
     * reach the picker.
     */
    private List<ECityJson> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Builds a new two-level picker on each call; the selection callback maps the chosen indexes
     * back to names.
     */
    private void showAddressSelector(int type, boolean flag) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                // Falls back to an empty city name when the chosen province has no cities, so the
                // lookup never indexes an empty list.
                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                // Display text uses a space while the body uses "-": province "P" and city "C"
                // show as "P C" and store birthplace "P-C".
                String tx = opt1tx + " " + opt2tx;

                if (type == TYPE_SHOW_ADDRESS_BIRTH) {
                    mTvAddressBirth.setText(tx);
                    mTvAddressBirth.setVisibility(View.VISIBLE);
                    mTvAddressHintBirth.setVisibility(View.GONE);
                    mHttpBody.add("birthplace", opt1tx + "-" + opt2tx);
                    mIsEdited = true;
                } else if (type == TYPE_SHOW_ADDRESS_NHOM) {
                    mTvAddressNHom.setText(tx);
                    mTvAddressNHom.setVisibility(View.VISIBLE);
                    mTvAddressHintNHom.setVisibility(View.GONE);
                    mHttpBody.add("province", opt1tx);
                    mHttpBody.add("city", opt2tx);
                    mIsEdited = true;
                }
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // Only provinces and cities are passed, so the area lists in options3Items are built but
        // not shown.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * 获取省市区三级联动的JSON数据
     */
    private void getProvinceData(final Callback callback) {
        // Reads the bundled province asset as a list and derives the city and area lists from it
        // in the same province order, keeping index i aligned across all three lists.
        AssetsUtils.getAssetsList(
                "province.json"
                , ECityJson.class
                , new Callback<List<ECityJson>>() {
                    @Override
                    public void callback(List<ECityJson> jsonBean) {
                        options1Items = jsonBean;
                        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

                            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                                CityList.add(CityName);//添加城市

                                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                                // Copies the area names into a new list, so changes to the picker
                                // data do not reach the parsed city entry.
                                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                            }

                            /**
                             * 添加城市数据
                             */
                            options2Items.add(CityList);
                            /**
                             * 添加地区数据
                             */
                            options3Items.add(Province_AreaList);
                        }

                        // The callback receives null; the caller in showAddressSelector ignores
                        // the argument and only uses the call as a signal that loading is done.
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                }
        );
    }

    /**
     * One handler for every clickable view; ButterKnife routes each listed id here and the switch
     * picks the action by view id.
     */
    @OnClick({R.id.back, R.id.btn_address_birth, R.id.btn_time_work, R.id.btn_sex, R.id.btn_address_nhom,
            R.id.btn_avatar, R.id.btn_scan, R.id.btn_verify_recommend_code, R.id.submit, R.id.btn_verify,
            R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_address_birth:
                showAddressSelector(TYPE_SHOW_ADDRESS_BIRTH);
                break;
            case R.id.btn_address_nhom:
                showAddressSelector(TYPE_SHOW_ADDRESS_NHOM);
                break;
            case R.id.btn_time_work:
                showTimeWork();
                break;
            case R.id.btn_sex:
                MyUtils.hideKey(mEtName);
                // Stores "0" for the first item and "1" for any other index, matching the
                // index-to-label mapping used in initView().
                getDialogBuilder("选择性别").setItems(mSexItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mTvSexHint.setVisibility(View.GONE);
                        mTvSex.setVisibility(View.VISIBLE);
                        mTvSex.setText(mSexItems[i]);
                        mHttpBody.add("sex", String.valueOf(i == 0 ? 0 : 1));
                        mIsEdited = true;
                    }
                }).show();
                break;
            // Shows a two-item list when the body holds a non-empty "avatarImgurl" and a one-item
            // list otherwise; either choice opens the image picker.
            case R.id.btn_avatar: {
                MyUtils.hideKey(mEtName);
                final String avatar = mHttpBody.get("avatarImgurl");
                String[] items = {"查看大图", "拍照或从手机相册选择"};
                if (TextUtils.isEmpty(avatar)) {
                    items = new String[]{"拍照或从手机相册选择"};
                }
                getDialogBuilder("个人头像").setItems(items
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (TextUtils.isEmpty(avatar)) {
                                    addPhoto();
                                } else {
                                    addPhoto();
                                }
                            }
                        }).show();
                MyUtils.hideKey(mEtName);
            }
            break;
            case R.id.btn_verify:
                //认证
                VerifyActivity.launch(mContext);
                break;
            case R.id.btn_verify_recommend_code:
                // Sends the trimmed code to the presenter; on success
                // returnVerifyUserInvitationCode locks the field and records the code.
                mPresenter.verifyUserInvitationCode(mEtRecommendCode.getText().toString().trim());
                break;
            case R.id.submit:
                onSubmit();
                break;
            case R.id.btn_register:
                onRegister();
                break;
            case R.id.btn_scan:
                // The scan result comes back through onActivityResult, which decodes it and
                // verifies the code.
                MyUtils.scanQRCode((Activity) mContext);
                break;
        }
    }

    private void onSubmit() {
    }

    /**
     * Checks the form first and stops with the first failing message; only then are the launch
     * credentials added and the body sent with the local image path.
     */
    private void onRegister() {
        Logger.d(mHttpBody.toJson());
        String errorMsg = checkForSubmissionRegister();
        if (errorMsg != null) {
            showErrorTip(errorMsg);
            return;
        }
        // Credentials come from the launch extras, so they enter the body only once the form has
        // passed the check.
        mHttpBody.add("code", mVCode);
        mHttpBody.add("phone", mVPhone);
        mHttpBody.add("password", mVPassword);
        mPresenter.uploadAvatar("86", mVPhone, mUploadAvatar, mHttpBody);
    }

    /**
     * Returns the first failing message in a fixed order, or null when every field is present; it
     * reads birthProvince, birthCity, practiceProvince and practiceCity for the two places.
     */
    private String checkForSubmission() {
        HttpBody body = mHttpBody;
        if (TextUtils.isEmpty(body.get("avatarImgurl")) && TextUtils.isEmpty(mUploadAvatar)) {
            return "请上传头像";
        }
        if (TextUtils.isEmpty(body.get("nickname"))) {
            return "请输入姓氏";
        }
        if (TextUtils.isEmpty(body.get("sex"))) {
            return "请选择姓氏";
        }
        if (TextUtils.isEmpty(body.get("birthday"))) {
            return "请选择出生时间";
        }
        if (TextUtils.isEmpty(body.get("birthProvince"))
                || TextUtils.isEmpty(body.get("birthCity"))) {
            return "请选择老家所在地";
        }
        if (TextUtils.isEmpty(body.get("practiceProvince"))
                || TextUtils.isEmpty(body.get("practiceCity"))) {
            return "请选择现居所在地";
        }
        return null;
    }

    /**
     * Returns the first failing message in this order: avatar, nickname, sex, birthday,
     * birthplace, home province and city, referral code; null means the form may be sent. The
     * avatar passes with either a body URL or a local path.
     */
    private String checkForSubmissionRegister() {
        HttpBody body = mHttpBody;
        if (TextUtils.isEmpty(body.get("avatarImgurl")) && TextUtils.isEmpty(mUploadAvatar)) {
            return "请上传头像";
        }
        if (TextUtils.isEmpty(body.get("nickname"))) {
            return "请输入姓氏";
        }
        if (TextUtils.isEmpty(body.get("sex"))) {
            return "请选择姓氏";
        }
        if (TextUtils.isEmpty(body.get("birthday"))) {
            return "请选择出生时间";
        }
        if (TextUtils.isEmpty(body.get("birthplace"))) {
            return "请选择老家所在地";
        }
        if (TextUtils.isEmpty(body.get("province"))
                || TextUtils.isEmpty(body.get("city"))) {
            return "请选择现居所在地";
        }
        // A referral code is optional: an empty field passes, while a typed code passes only once
        // verification has filled the value view.
        if (!TextUtils.isEmpty(mEtRecommendCode.getText().toString().trim()) && TextUtils.isEmpty(mTvRecommendCodeValue.getText().toString())) {
            return "请填写正确的验证码";
        }
        return null;
    }


    /**
     * After a profile save the new data is stored, the refresh event is posted for any listening
     * screens, and this screen closes.
     */
    @Override
    public void returnUserInfo(EUserInfo data) {
        ToastUtils.showSuccess("提交成功");
        UserManage.getInstance().updateUserInfo(data);
        RxBus.getInstance().post("更新用户信息");
        finish();
    }

    /**
     * Reports RESULT_OK to the activity that started this with REQUEST_CODE_REGISTER, then closes.
     */
    @Override
    public void returnRegister(ERolesUser data) {
        ToastUtils.showSuccess("注册成功");
        if (mType == TYPE_REGISTER_WECHAT) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Locks the code field and its button so the verified code cannot change, and only now stores
     * "referrer_code", so an unverified code never enters the body.
     */
    @Override
    public void returnVerifyUserInvitationCode(String data) {
        mEtRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setText("已验证");
        mBtnScan.setVisibility(View.GONE);
        mLayoutRecommendCodeValue.setVisibility(View.VISIBLE);
        mTvRecommendCodeValue.setText(data);
        mHttpBody.add("referrer_code", mEtRecommendCode.getText().toString().trim());
    }

    /**
     * Edit-mode upload result: shows the remote image, clears the local path, writes the URL into
     * a clone of the stored user and posts the refresh event, whose handler refills the form from
     * that user.
     */
    @Override
    public void returnUploadAvatar(String url) {
        Logger.d(url);
        ImageUtils.displayRound(mIconAvatar, url);
        mUploadAvatar = null;
        EUserInfo userInfo = UserManage.getInstance().getLoginUser().clone();
        userInfo.setAvatar_imgurl(url);
        UserManage.getInstance().updateUserInfo(userInfo);
        RxBus.getInstance().post("更新用户信息");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each result first goes through the QR parser. A non-empty scan is decrypted; a null result
     * shows an error and returns early, skipping the image branch. A valid code fills the field,
     * whose watcher swaps the buttons, and is sent for verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码 获取结果 然后发送给服务器验证
        String qrCode = MyUtils.onActivityResultScanQRCode(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(qrCode)) {
            String qrParam = MyUtils.getQRParam(qrCode);
            qrCode = EncryptionManage.decrypt(qrParam);
            if (qrCode == null) {
                ToastUtils.showError("无效二维码");
                return;
            }
            mEtRecommendCode.setText(qrCode);
            mPresenter.verifyUserInvitationCode(mEtRecommendCode.getText().toString().trim());
        }
        // Picker results are handled only on RESULT_OK, so a cancelled pick leaves the current
        // avatar as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    onSelectSuccess(selectList);
                    break;
            }
        }
    }

    /**
     * Calls the API directly and accepts the code only when city_partner equals "3", passing the
     * returned nickname to the same success handler; any other value shows an error.
     */
    private void verifyUserInvitationCode(String invitationCode) {
        Api.getService()
                .verifyUserInvitationCode(invitationCode)
                .compose(RxSchedulers.<BaseEntity<EInvitation>>io_main())
                .subscribe(new RxMVPSubscriber<EInvitation>(mContext, this, 80000) {
                    @Override
                    protected void onSuccess(BaseEntity<EInvitation> entity) {
                        if ("3".equals(entity.data.getCity_partner())) {
                            EditUserActivity.this.returnVerifyUserInvitationCode(entity.data.getNickname());
                        } else {
                            EditUserActivity.this.showErrorTip("无效推荐码");
                        }
                    }
                });
    }

    /**
     * Disables both action buttons while a request is running, so repeated taps cannot send it
     * twice.
     */
    @Override
    public void showLoading(String title) {
        mSubmit.setEnabled(false);
        mBtnRegister.setEnabled(false);
        startProgressDialog(title);
    }

    /**
     * Re-enables both buttons together, and only while the bound views are still non-null.
     */
    @Override
    public void stopLoading() {
        Logger.d(App.isUIThread());
        if (mSubmit != null) {
            mSubmit.setEnabled(true);
            mBtnRegister.setEnabled(true);
        }
        stopProgressDialog();
    }

    /**
     * Also ends loading, so both a failed request and a failed form check leave the buttons usable
     * again.
     */
    @Override
    public void showErrorTip(String msg) {
        Logger.d(msg);
        stopLoading();
        ToastUtils.showError(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_user;
    }

    @Override
    public void initPresenter() {
        // Links the presenter to this view and to the model, so presenter results reach the return
        // callbacks here.
        mPresenter.setVM(this, mModel);
    }

    /**
     * Credentials from the registration launch extras; they are null in edit mode and reach the
     * body only in onRegister.
     */
    private String mVPhone;
    private String mVCode;
    private String mVPassword;

    /**
     * Reads the mode and creates the body before any listener exists. Register modes show the
     * avatar hint, the referral section and the register button; edit mode hides those, clones the
     * stored user and fills the form. The submit button is hidden in both modes.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("type", TYPE_USER_EDIT);
        mHttpBody = HttpBody.newInstance();
        switch (mType) {
            case TYPE_REGISTER:
            case TYPE_REGISTER_WECHAT: {
                String openId = getIntent().getStringExtra("openid");
                if (!TextUtils.isEmpty(openId)) {
                    mHttpBody.add("wechatid", openId);
                }
                // 注册
                mTitle.setText("填写基本资料");
                mTvAvatarHint.setVisibility(View.VISIBLE);
                mIconAvatar.setVisibility(View.GONE);
                mLayoutRecommendCode.setVisibility(View.VISIBLE);
                mBtnVerify.setVisibility(View.GONE);
                mTvRegisterHint.setVisibility(View.VISIBLE);
                mSubmit.setVisibility(View.GONE);
                mBtnRegister.setVisibility(View.VISIBLE);
                mVPhone = getIntent().getStringExtra("phone");
                mVCode = getIntent().getStringExtra("code");
                mVPassword = getIntent().getStringExtra("password");
            }
            break;
            default: {
                // 编辑资料
                mTitle.setText("个人资料");
                mTvAvatarHint.setVisibility(View.GONE);
                mIconAvatar.setVisibility(View.VISIBLE);
                mLayoutRecommendCode.setVisibility(View.GONE);
                mBtnVerify.setVisibility(View.VISIBLE);
                mTvRegisterHint.setVisibility(View.GONE);
                mSubmit.setVisibility(View.GONE);
                mBtnRegister.setVisibility(View.GONE);
                // The clone must exist before initView() runs, because that method reads every
                // field from mUserInfo.
                mUserInfo = UserManage.getInstance().getLoginUser().clone();
                initView();
            }
            break;
        }
        // Listeners are attached last, so the edit-mode setText calls made just above do not
        // trigger the watchers or write into the body.
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Removes the bus subscription by its key, so the refresh handler does not run after this
        // activity is destroyed.
        super.onDestroy();
        RxBus.getInstance().unregister("更新用户信息");
    }

    /**
     * 压缩 裁剪
     */
    private void addPhoto() {
        // Opens a single-image picker with camera, 1:1 crop and compression; the result arrives in
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_Sina_style)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }


    /**
     * Takes the first picked item, if any, and handles only that one.
     */
    public void onSelectSuccess(List<LocalMedia> resultList) {
        if (!MyUtils.listIsEmpty(resultList)) {
            LocalMedia media = resultList.get(0);
            String path;
            // Path choice: cropped but not compressed uses the crop path; any compressed result
            // uses the compressed path; otherwise the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
                Logger.d("裁剪过 " + path);
            } else {
                // 未裁剪 或 已裁剪并压缩了
                if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                    Logger.d("压缩过 " + path);
                } else {
                    // 原图地址
                    path = media.getPath();
                    Logger.d("原图地址 " + path);
                }
            }
            // An empty path is ignored, so the earlier selection stays. With a usable path, edit
            // mode uploads at once, while the register modes only preview the image and keep the
            // path for onRegister.
            if (!TextUtils.isEmpty(path)) {
                mUploadAvatar = path;
                Logger.d(mUploadAvatar);
                mIconAvatar.setVisibility(View.VISIBLE);
                mTvAvatarHint.setVisibility(View.GONE);

                if (mType == TYPE_USER_EDIT) {
                    mPresenter.uploadAvatar(path);
                } else if (mType == TYPE_REGISTER || mType == TYPE_REGISTER_WECHAT) {
                    mIsEdited = true;
                    ImageUtils.displayRound(mIconAvatar, mUploadAvatar);
                }
            }
        }
    }
}
