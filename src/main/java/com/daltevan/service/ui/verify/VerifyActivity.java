/*
 * Drives a form where the signed-in user enters or reviews lawyer certification details and sends
 * them through the presenter. Every text watcher, picker choice and dialog result writes into one
 * shared HttpBody under the KEY_ constants, and submit hands that body to the presenter as it
 * stands. initView seeds the body with user id and phone, then asks the presenter for existing
 * info; returnVerifyInfo fills fields and body from the reply and, by review state, locks or
 * unlocks the form. Region pickers lazily load a bundled province file, while QR scans and gallery
 * picks come back through onActivityResult.
 */
package com.daltevan.service.ui.verify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.ECaseType;
import com.daltevan.service.entity.ECityJson;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.utils.AssetsUtils;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.utils.listener.SimpleTextWatcher;
import com.daltevan.service.view.dialog.CaseTypeDialog;
import com.daltevan.service.view.dialog.VerifyDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.KeyBordUtil;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.StringUtils;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 律师认证
 */
public class VerifyActivity extends BaseActivity<VerifyPresenter, VerifyModel> implements VerifyContract.View {

    /**
     * Keys under which values are stored in mHttpBody, and so the field names carried by the
     * submitted body.
     */
    public static final String KEY_LAWYER_ID = "Lawyerid";
    public static final String KEY_LAWYER_NAME = "LawyerName";
    public static final String KEY_CERTIFICATEID = "Certificateid";
    public static final String KEY_PRACTICEFIRM = "PracticeFirm";
    public static final String KEY_PRACTICETIME = "PracticeTime";
    public static final String KEY_CASEID = "Caseid";
    public static final String KEY_IDCARD = "Idcard";
    public static final String KEY_LAWYERREFERRER = "LawyerReferrer";
    public static final String KEY_ACADEMICAREA = "AcademicArea";
    public static final String KEY_PHONE = "Phone";
    public static final String KEY_PRACTICEAREA = "PracticeArea";
    public static final String KEY_USER_ID = "Userid";
    /**
     * Targets for showAddressSelector; each one picks which text views and which body keys receive
     * the chosen province and city.
     */
    private final int TYPE_SHOW_ADDRESS_BIRTH = 0;
    private final int TYPE_SHOW_ADDRESS_SCHOOL = 1;
    private final int TYPE_SHOW_ADDRESS_WORK = 2;
    /**
     * Picker data filled by getProvinceData: options2Items holds city names at the same index as
     * their province in options1Items, and options3Items each city's area names. An empty
     * options1Items is what makes showAddressSelector load the file first.
     */
    private List<ECityJson> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Shared request body that every listener writes into; submit passes it to the presenter
     * without reading the fields again.
     */
    private HttpBody mHttpBody;
    /**
     * Last gallery result, handed back to the picker through selectionMedia on the next addPhoto
     * call.
     */
    private List<LocalMedia> mSelectList;
    private int typeShowAddress;
    /**
     * Set true by each change handler; setText calls in returnVerifyInfo fire the same watchers,
     * so loading saved info sets it too.
     */
    private boolean mIsEdited;
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.btn_add_avatar_photo)
    ImageView mBtnAddAvatarPhoto;
    @BindView(R.id.iv_avatar_photo)
    ImageView mIvAvatarPhoto;
    @BindView(R.id.btn_avatar_detele)
    ImageView mBtnAvatarDetele;
    @BindView(R.id.layout_avatar_photo)
    FrameLayout mLayoutAvatarPhoto;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.btn_address_birth)
    LinearLayout mBtnAddressBirth;
    @BindView(R.id.tv_address_birth)
    TextView mTvAddressBirth;
    @BindView(R.id.tv_address_hint_birth)
    TextView mTvAddressHintBirth;
    @BindView(R.id.btn_address_hint_school_work)
    LinearLayout mBtnAddressHintSchoolWork;
    @BindView(R.id.tv_address_school_work)
    TextView mTvAddressAcademic;
    @BindView(R.id.tv_address_hint_school_work)
    TextView mTvAddressHintAcademic;
    @BindView(R.id.btn_add_practising_photo)
    ImageView mBtnAddPractisingPhoto;
    @BindView(R.id.iv_practising_photo)
    ImageView mIvPractisingPhoto;
    @BindView(R.id.btn_practisingr_detele)
    ImageView mBtnPractisingrDetele;
    @BindView(R.id.layout_practising_photo)
    FrameLayout mLayoutPractisingPhoto;
    @BindView(R.id.et_practising_number)
    EditText mEtPractisingNumber;
    @BindView(R.id.et_practising_agency)
    EditText mEtPractisingAgency;
    @BindView(R.id.btn_domain)
    LinearLayout mBtnDomain;
    @BindView(R.id.tv_domain_hint)
    TextView mTvDomainHint;
    @BindView(R.id.tv_domain)
    TextView mTvDomain;
    @BindView(R.id.btn_scan)
    ImageView mBtnScan;
    @BindView(R.id.iv_arrow_scan)
    View mIvArrowScan;
    @BindView(R.id.btn_time_work)
    LinearLayout mBtnTimeWork;
    @BindView(R.id.tv_time_hint_work)
    TextView mTvTimeHintWork;
    @BindView(R.id.tv_time_work)
    TextView mTvTimeWork;
    @BindView(R.id.btn_address_work)
    LinearLayout mBtnAddressWork;
    @BindView(R.id.tv_address_hint_work)
    TextView mTvAddressHintWork;
    @BindView(R.id.tv_address_work)
    TextView mTvAddressWork;
    @BindView(R.id.et_recommend_code)
    EditText mEtRecommendCode;
    @BindView(R.id.btn_verify_recommend_code)
    TextView mBtnVerifyRecommendCode;
    @BindView(R.id.et_idcard)
    EditText mEtIdcard;
    @BindView(R.id.tv_recommend_code_title)
    TextView mTvRecommendCodeTitle;
    @BindView(R.id.tv_recommend_code_value)
    TextView mTvRecommendCodeValue;
    @BindView(R.id.layout_recommend_code_value)
    View mLayoutRecommendCodeValue;
    /**
     * 0 for the avatar slot, 1 for the practising licence slot; written by addPhoto before the
     * gallery opens and read when the result arrives in onSelectSuccess.
     */
    private int mTypeAddPhoto;
    private CaseTypeDialog mCaseTypeDialog;
    /**
     * Null until returnVerifyInfo runs; its lawer_state decides what the scan button, the code row
     * and the recommend-code watcher do.
     */
    private EUserInfo mUserInfo;

    /**
     * 跳转此界面
     *
     * @param context
     */
    public static void launch(Context context) {
        // Needs no extras; the activity fetches its own data through the presenter once its view
        // is set up.
        context.startActivity(new Intent(context, VerifyActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    public void initPresenter() {
        // Gives the presenter this activity for its return callbacks and the model it works with.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The body must exist before any watcher fires, since every watcher and returnVerifyInfo
        // write into it.
        mHttpBody = HttpBody.newInstance();
        // Seeding user id and phone here means every submission carries them, whichever fields the
        // user touches.
        mHttpBody.add(KEY_USER_ID, UserManage.getInstance().getUserId());
        mHttpBody.add(KEY_PHONE, UserManage.getInstance().getLoginUser().getPhone());
        mSelectList = new ArrayList<>();
        initListener();
        mTitle.setText("律师认证");
        // A second watcher on the recommend-code field, next to the one added in initListener;
        // this one swaps the scan button and the verify button.
        mEtRecommendCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The swap happens only with no info, no state, or state "2"; in states "0" and
                // "1" the buttons stay as returnVerifyInfo left them. For example, typing "A1"
                // into the empty field in state "2" hides scan and shows verify, and clearing it
                // brings scan back.
                if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getLawer_state()) || "2".equals(mUserInfo.getLawer_state())) {
                    boolean empty = TextUtils.isEmpty(s.toString().trim());
                    mBtnScan.setVisibility(empty ? View.VISIBLE : View.GONE);
                    mBtnVerifyRecommendCode.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }
        });
        // The reply arrives in returnVerifyInfo, which fills the form and sets its editable state.
        mPresenter.getVerifyInfo();
    }

    /**
     * Each watcher copies the trimmed text into the body after every change, so the body mirrors
     * the fields and submit needs no separate read step.
     */
    private void initListener() {
        mEtName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mHttpBody.add(KEY_LAWYER_NAME, s.toString().trim());
                mIsEdited = true;
                Logger.d("mIsEdited:" + mIsEdited);
            }
        });
        mEtPractisingNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mHttpBody.add(KEY_CERTIFICATEID, s.toString().trim());
                mIsEdited = true;
                Logger.d("mIsEdited:" + mIsEdited);
            }
        });
        mEtPractisingAgency.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mHttpBody.add(KEY_PRACTICEFIRM, s.toString().trim());
                mIsEdited = true;
                Logger.d("mIsEdited:" + mIsEdited);
            }
        });
        mEtIdcard.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mHttpBody.add(KEY_IDCARD, s.toString().trim());
                mIsEdited = true;
                Logger.d("mIsEdited:" + mIsEdited);
            }
        });
        mEtRecommendCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mHttpBody.add(KEY_LAWYERREFERRER, s.toString().trim());
                mIsEdited = true;
                Logger.d("mIsEdited:" + mIsEdited);
            }
        });
    }

    /**
     * 执业时间选择
     */
    private void showTimeWork() {
        // Hides the soft keyboard so it does not sit over the picker.
        KeyBordUtil.hideSoftKeyboard((Activity) mContext);
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The body gets epoch milliseconds as a string while the label shows only year and
                // month, so choosing any day in March 2020 displays "2020-03".
                mHttpBody.add(KEY_PRACTICETIME, String.valueOf(date.getTime()));
                mTvTimeHintWork.setVisibility(View.GONE);
                mTvTimeWork.setVisibility(View.VISIBLE);
                mTvTimeWork.setText(DateTimeUtils.formatTime(date.getTime(), "yyyy-MM"));
                mIsEdited = true;
                Logger.d("mIsEdited:" + mIsEdited);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * 地址选择
     *
     * @param type
     */
    private void showAddressSelector(final int type) {
        KeyBordUtil.hideSoftKeyboard((Activity) mContext);
        // The first use reads the province file asynchronously and opens the picker from its
        // callback, so the lists are filled before setPicker sees them.
        if (options1Items == null || options1Items.isEmpty()) {
            getProvinceData(new com.pelvolix.library_common.data.listener.Callback() {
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
     * 地址选择
     */
    private void showAddressSelector(final int type, boolean show) {
        KeyBordUtil.hideSoftKeyboard((Activity) mContext);
        // Only two levels reach the picker, since setPicker gets provinces and cities, so options3
        // is never used in this handler.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The size checks fall back to empty text; a province "P" with no cities gives the
                // label "P " and an empty city value.
                String opt1tx = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                String opt2tx = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
                String tx = String.format("%s %s", opt1tx, opt2tx);
                if (type == TYPE_SHOW_ADDRESS_BIRTH) {
                    mTvAddressBirth.setText(tx);
                    mTvAddressBirth.setVisibility(View.VISIBLE);
                    mTvAddressHintBirth.setVisibility(View.GONE);
                    // Birth place is stored as two separate keys, while school and work areas
                    // below each store one joined string such as "P-C".
                    mHttpBody.add("birthProvince", opt1tx);
                    mHttpBody.add("birthCity", opt2tx);
                    mIsEdited = true;
                    Logger.d("mIsEdited:" + mIsEdited);
                } else if (type == TYPE_SHOW_ADDRESS_SCHOOL) {
                    mTvAddressAcademic.setText(tx);
                    mTvAddressAcademic.setVisibility(View.VISIBLE);
                    mTvAddressHintAcademic.setVisibility(View.GONE);
                    mHttpBody.add(KEY_ACADEMICAREA, opt1tx + "-" + opt2tx);
                    mIsEdited = true;
                    Logger.d("mIsEdited:" + mIsEdited);
                } else if (type == TYPE_SHOW_ADDRESS_WORK) {
                    mTvAddressWork.setText(tx);
                    mTvAddressWork.setVisibility(View.VISIBLE);
                    mTvAddressHintWork.setVisibility(View.GONE);
                    mHttpBody.add(KEY_PRACTICEAREA, opt1tx + "-" + opt2tx);
                    mIsEdited = true;
                    Logger.d("mIsEdited:" + mIsEdited);
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The lists are passed as held in the fields, which getProvinceData must already have
        // filled.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }

    /**
     * 获取省市区地址数据
     */
    private void getProvinceData(final com.pelvolix.library_common.data.listener.Callback callback) {
        // Builds parallel lists from the bundled asset: index i in options2Items and options3Items
        // belongs to province i, and index c inside them to city c of that province.
        AssetsUtils.getAssetsList("province.json", ECityJson.class, new com.pelvolix.library_common.data.listener.Callback<List<ECityJson>>() {
            @Override
            public void callback(List<ECityJson> jsonBean) {
                // The picker's first level is the parsed province list itself, so its order is the
                // file's order.
                options1Items = jsonBean;
                for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
                    ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                    for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                        String cityName = jsonBean.get(i).getCityList().get(c).getName();
                        cityList.add(cityName);//添加城市
                        ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                        //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                        city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                        province_AreaList.add(city_AreaList);//添加该省所有地区数据
                    }
                    /**
                     * 添加城市数据
                     */
                    options2Items.add(cityList);
                    /**
                     * 添加地区数据
                     */
                    options3Items.add(province_AreaList);
                }
                // The callback receives null; callers rely only on the timing, since the data now
                // sits in the fields.
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * One ButterKnife click handler for all tappable views; each case routes to a picker, dialog,
     * photo action, scan or submit.
     */
    @OnClick({R.id.back, R.id.btn_add_avatar_photo, R.id.btn_add_practising_photo, R.id.btn_address_birth, R.id.btn_address_hint_school_work, R.id.btn_address_work,
            R.id.btn_avatar_detele, R.id.btn_domain, R.id.btn_practisingr_detele, R.id.btn_scan, R.id.submit, R.id.btn_time_work, R.id.layout_recommend_code,
            R.id.btn_verify_recommend_code})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_add_avatar_photo:
                // The argument becomes mTypeAddPhoto and decides which slot onSelectSuccess fills.
                addPhoto(0);
                break;
            case R.id.btn_add_practising_photo:
                addPhoto(1);
                break;
            case R.id.btn_address_birth:
                showAddressSelector(TYPE_SHOW_ADDRESS_BIRTH);
                break;
            case R.id.btn_address_hint_school_work:
                showAddressSelector(TYPE_SHOW_ADDRESS_SCHOOL);
                break;
            case R.id.btn_address_work:
                showAddressSelector(TYPE_SHOW_ADDRESS_WORK);
                break;
            case R.id.btn_avatar_detele:
                // Removing a photo only resets the image and swaps back to the add button;
                // mSelectList and the body are not changed.
                mIvAvatarPhoto.setImageResource(R.drawable.shape_loading);
                mLayoutAvatarPhoto.setVisibility(View.GONE);
                mBtnAddAvatarPhoto.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_domain:
                // The dialog is created on first use and then reused, see getCaseTypeDialog.
                getCaseTypeDialog().show();
                break;
            case R.id.btn_practisingr_detele:
                mIvPractisingPhoto.setImageResource(R.drawable.shape_loading);
                mLayoutPractisingPhoto.setVisibility(View.GONE);
                mBtnAddPractisingPhoto.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_scan:
                // In state "1" the scan button opens the user's own code page instead of scanning;
                // otherwise a scan starts and its result comes back in onActivityResult.
                if (mUserInfo != null && "1".equals(mUserInfo.getLawer_state())) {
                    LawyerQRCodeActivity.launch(mContext);
                } else {
                    MyUtils.scanQRCode((Activity) mContext);
                }
                break;
            case R.id.submit:
                Logger.d(mHttpBody.toJson());
                // Submission stops when the body holds a referrer code but the verified-value text
                // is empty. That text is filled only by returnVerifyLawyerInvitationCode, so any
                // typed code must be verified first.
                if (!TextUtils.isEmpty(mHttpBody.get(KEY_LAWYERREFERRER)) && TextUtils.isEmpty(mTvRecommendCodeValue.getText().toString())) {
                    showErrorTip("请验证律师推荐码");
                    return;
                }
                mPresenter.submitLawyerInfo(mHttpBody);
                break;
            case R.id.btn_time_work:
                showTimeWork();
                break;
            case R.id.btn_verify_recommend_code:
                // Verifies whatever is typed now; on success returnVerifyLawyerInvitationCode
                // locks the field and stores the code.
                mPresenter.getVerifyLawyerInvitationCode(mEtRecommendCode.getText().toString().trim());
                break;
            case R.id.layout_recommend_code:
                // Only state "1" reacts to taps on the code row; in every other state the tap does
                // nothing.
                if (mUserInfo != null && "1".equals(mUserInfo.getLawer_state())) {
                    LawyerQRCodeActivity.launch(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built lazily on the first tap and kept, so the same dialog instance is shown each time.
     */
    private CaseTypeDialog getCaseTypeDialog() {
        if (mCaseTypeDialog == null) {
            mCaseTypeDialog = new CaseTypeDialog(mContext, 2);
            mCaseTypeDialog.setCaseTypeCallback(new com.pelvolix.library_common.data.listener.Callback<List<ECaseType>>() {
                @Override
                public void callback(List<ECaseType> eCaseTypes) {
                    mTvDomainHint.setVisibility(View.GONE);
                    mTvDomain.setVisibility(View.VISIBLE);
                    ArrayList<String> nameList = new ArrayList<>();
                    ArrayList<String> idList = new ArrayList<>();
                    // Names and ids are collected in the same order; choosing types with ids 3 and
                    // 7 stores "3,7" in the body and shows their names joined by commas.
                    for (ECaseType type : eCaseTypes) {
                        nameList.add(type.getName());
                        idList.add(type.getId());
                    }
                    mTvDomain.setText(StringUtils.join(nameList, ","));
                    mHttpBody.add(KEY_CASEID, StringUtils.join(idList, ","));
                    mIsEdited = true;
                    Logger.d("mIsEdited:" + mIsEdited);
                }
            });
        }
        return mCaseTypeDialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null string means the result carried scanned text; the code is taken from its
        // parameter and decrypted before use.
        String s = MyUtils.onActivityResultScanQRCode(requestCode, resultCode, data);
        if (s != null) {
            String param = MyUtils.getQRParam(s);
            String decrypt = EncryptionManage.decrypt(param);
            if (decrypt != null) {
                // setText fires the field's watchers, so body and buttons update before the verify
                // request goes out.
                mEtRecommendCode.setText(decrypt);
                mPresenter.getVerifyLawyerInvitationCode(decrypt);
            } else {
                ToastUtils.showError("无效二维码");
            }
        }
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == 188) {
            onSelectSuccess(PictureSelector.obtainMultipleResult(data));
        }
    }

    @Override
    public void returnLawyerInfo(BaseEntity data) {
        // On a successful submission the server message is shown and the screen closes.
        ToastUtils.showSuccess(data.message);
        finish();
    }

    @Override
    public void returnVerifyInfo(final EUserInfo userInfo) {
        // Kept so the click handler and the recommend-code watcher can check the review state
        // later.
        mUserInfo = userInfo;
        Logger.d(mUserInfo);
        // 认证状态 0:待认证 1:认证成功  2:认证失败
        if (userInfo == null || userInfo.getLawer_state() == null) {
            mTitle.setText("律师认证");
            mSubmit.setVisibility(View.VISIBLE);
            setEditable(true);
            VerifyDialog dialog = new VerifyDialog(mContext, 1);
            dialog.show();
            Logger.e("userInfo is null");
            return;
        }
        // States "0" and "1" lock the form and hide submit; "2" unlocks it and adds the lawyer id
        // to the body. Any other value changes neither but still falls through to the fill-in.
        switch (userInfo.getLawer_state()) {
            case "0":
                mTitle.setText("律师认证审核中");
                mSubmit.setVisibility(View.GONE);
                setEditable(false);
                mBtnScan.setVisibility(View.GONE);
                break;
            case "1":
                mTitle.setText("律师认证已审核");
                mSubmit.setVisibility(View.GONE);
                setEditable(false);
                // In state "1" the input is hidden and the row turns into an entry to the user's
                // own code page, shown by the QR icon and arrow.
                mEtRecommendCode.setVisibility(View.INVISIBLE);
                mTvRecommendCodeTitle.setText("我的律师推荐码");
                mBtnScan.setImageResource(R.mipmap.qr_btn_icon);
                mBtnVerifyRecommendCode.setVisibility(View.GONE);
                mIvArrowScan.setVisibility(View.VISIBLE);
                break;
            case "2":
                mTitle.setText("律师认证审核失败");
                mSubmit.setVisibility(View.VISIBLE);
                setEditable(true);
                mHttpBody.add(KEY_LAWYER_ID, userInfo.getLawyerid());
                break;
            default:
                break;
        }
        // Each setText on an EditText fires its initListener watcher, which writes the trimmed
        // text to the same key again.
        mHttpBody.add(KEY_LAWYER_NAME, userInfo.getLawyer_name());
        mEtName.setText(userInfo.getLawyer_name());
        mHttpBody.add(KEY_ACADEMICAREA, userInfo.getAcademic_area());
        mTvAddressAcademic.setText(userInfo.getAcademic_area());
        mTvAddressHintAcademic.setVisibility(View.GONE);
        mTvAddressAcademic.setVisibility(View.VISIBLE);
        mHttpBody.add(KEY_CERTIFICATEID, userInfo.getCertificateid());
        mEtPractisingNumber.setText(userInfo.getCertificateid());
        mHttpBody.add(KEY_PRACTICEFIRM, userInfo.getPractice_firm());
        mEtPractisingAgency.setText(userInfo.getPractice_firm());
        mHttpBody.add(KEY_PRACTICEAREA, userInfo.getPractice_area());
        mTvAddressHintWork.setVisibility(View.GONE);
        mTvAddressWork.setVisibility(View.VISIBLE);
        mTvAddressWork.setText(userInfo.getPractice_area());
        // Stored as the raw number, the same millisecond form showTimeWork writes, and shown as
        // year and month.
        mHttpBody.add(KEY_PRACTICETIME, String.valueOf(userInfo.getPractice_time()));
        mTvTimeHintWork.setVisibility(View.GONE);
        mTvTimeWork.setVisibility(View.VISIBLE);
        mTvTimeWork.setText(DateTimeUtils.formatTime(userInfo.getPractice_time(), "yyyy-MM"));
        // A null case id is stored as an empty string.
        mHttpBody.add(KEY_CASEID, userInfo.getCaseid() == null ? "" : userInfo.getCaseid());
        mTvDomainHint.setVisibility(View.GONE);
        mTvDomain.setVisibility(View.VISIBLE);
        // Resolves stored case ids to names from a bundled list, so the domain row shows names
        // while the body keeps the ids.
        AssetsUtils.getAssetsList("tb_law_category_info.json", ECaseType.class, new com.pelvolix.library_common.data.listener.Callback<List<ECaseType>>() {
            @Override
            public void callback(final List<ECaseType> list) {
                String lawTypeIds = userInfo.getCaseid();
                if (!TextUtils.isEmpty(lawTypeIds)) {
                    String[] idList = lawTypeIds.split(",");
                    final ArrayList<String> nameList = new ArrayList<>();
                    // For each id in order, matching names are appended and the label rewritten;
                    // with ids "3,9" where only 3 is in the list, one name shows. If none match,
                    // the label stays unset.
                    Observable.from(idList).subscribe(new Action1<String>() {
                        @Override
                        public void call(String id) {
                            for (ECaseType caseType : list) {
                                Logger.d(caseType.toString());
                                if (id.equals(caseType.getId())) {
                                    nameList.add(caseType.getName());
                                }
                            }
                            if (!nameList.isEmpty()) {
                                mTvDomain.setText(StringUtils.join(nameList, ","));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
                }
            }
        });
        mHttpBody.add(KEY_IDCARD, String.valueOf(userInfo.getIdcard()));
        mEtIdcard.setText(userInfo.getIdcard());
        mHttpBody.add(KEY_LAWYERREFERRER, String.valueOf(userInfo.getLawyer_code()));
        String lawyerCode;
        // When the record has no code, state "2" leaves the field empty so the user can type one;
        // other states show a placeholder text.
        if ("2".equals(userInfo.getLawer_state())) {
            lawyerCode = "";
        } else {
            lawyerCode = "未填写";
        }
        mEtRecommendCode.setText(TextUtils.isEmpty(userInfo.getLawyer_code()) ? lawyerCode : userInfo.getLawyer_code());
    }

    @Override
    public void returnVerifyLawyerInvitationCode(String data) {
        // Locks the field and button so the verified code cannot change, and fills the value row
        // that the submit check in onViewClicked looks for.
        mEtRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setEnabled(false);
        mBtnVerifyRecommendCode.setText("已验证");
        mBtnScan.setVisibility(View.GONE);
        mLayoutRecommendCodeValue.setVisibility(View.VISIBLE);
        mTvRecommendCodeValue.setText(data);
        // The trimmed verified code is stored again as the referrer.
        mHttpBody.add(KEY_LAWYERREFERRER, mEtRecommendCode.getText().toString().trim());
    }


    /**
     * Toggles only the inputs and picker rows; photo buttons, scan and submit are set by the
     * callers.
     */
    private void setEditable(boolean editable) {
        mEtName.setEnabled(editable);
        mBtnAddressBirth.setEnabled(editable);
        mBtnAddressHintSchoolWork.setEnabled(editable);
        mEtPractisingNumber.setEnabled(editable);
        mEtPractisingAgency.setEnabled(editable);
        mEtRecommendCode.setEnabled(editable);
        mBtnAddressWork.setEnabled(editable);
        mBtnTimeWork.setEnabled(editable);
        mBtnDomain.setEnabled(editable);
        mEtIdcard.setEnabled(editable);
    }

    @Override
    public void showLoading(String msg) {
        startProgressDialog(msg);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Closes any progress dialog before the error is shown.
        stopLoading();
        ToastUtils.showError(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 添加图片
     *
     * @param type 0:头像  1:执照
     */
    private void addPhoto(int type) {
        // Stored before the gallery opens so the result, arriving later, knows which slot to fill.
        mTypeAddPhoto = type;
        // Single image with a square crop, compression for files over 100 KB, and the result
        // delivered to onActivityResult under code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_Sina_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(1)// 最大图片选择数量 int
                .maxVideoSelectNum(1)// 视频最大选择数量，
                .minSelectNum(1)// 最小选择数量，裁剪才有效
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(200, 200)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(mSelectList)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult requestCode
    }

    /**
     * 图片选中监听
     *
     * @param resultList
     */
    public void onSelectSuccess(List<LocalMedia> resultList) {
        String path;
        // Kept so the next addPhoto call passes it back as already selected.
        mSelectList = resultList;
        Logger.d("callBack_result", mSelectList.size() + "");
        // Single-select mode, so only the first item is read.
        LocalMedia media = resultList.get(0);
        // Picks the file to show: crop-only uses the crop path, any compressed result uses the
        // compress path, otherwise the original; cut and compressed together take the second
        // branch.
        if (media.isCut() && !media.isCompressed()) {
            //裁剪过
            path = media.getCutPath();
            Logger.d("callBack_result 裁剪过 " + path);
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            //压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
            Logger.d("callBack_result 压缩过 " + path);
        } else {
            //原图
            path = media.getPath();
            Logger.d("callBack_result 原图地址 " + path);
        }
        if (mSelectList != null) {
            Logger.d(path);
            // Value 0 goes to the avatar slot and any other value to the licence slot; the image
            // is only displayed here and is not written to the body.
            if (mTypeAddPhoto == 0) {
                ImageUtils.display(mIvAvatarPhoto, path);
                mLayoutAvatarPhoto.setVisibility(View.VISIBLE);
                mBtnAddAvatarPhoto.setVisibility(View.GONE);
            } else {
                ImageUtils.display(mIvPractisingPhoto, path);
                mLayoutPractisingPhoto.setVisibility(View.VISIBLE);
                mBtnAddPractisingPhoto.setVisibility(View.GONE);
            }
        }
    }
}
