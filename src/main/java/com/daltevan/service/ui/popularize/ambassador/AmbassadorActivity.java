/*
 * Shows the promotion screen for the logged-in user, whose role code ("0" to "3") from the login
 * user picks the title, the header sections, the QR code key, the list request and the row layout.
 * initView builds the adapter before the header, because initHeaderView adds the header to the
 * recycler. updateUI then fills the header, draws the QR code and calls refresh. refresh sets
 * mPage back to 1; role "0" only fetches an invitation count and turns off load more, while roles
 * "1" to "3" fetch a paged list of recommended users plus the account balance. Each page that
 * loads is shown and moves mPage forward, which load more then reuses.
 */
package com.daltevan.service.ui.popularize.ambassador;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EFirmInfo;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.popularize.activate.AmbassadorActivateActivity;
import com.daltevan.service.ui.popularize.bill_record.BillRecordActivity;
import com.daltevan.service.ui.popularize.cash_withdrawal.AmbassadorCashWithdrawalActivity;
import com.daltevan.service.utils.EncryptionManage;
import com.daltevan.service.utils.FileUtils;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.dialog.ImageDialog;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.recycler.HRecyclerView;
import com.pelvolix.library_common.recycler.swipe_refresh.OnLoadMoreListener;
import com.pelvolix.library_common.recycler.swipe_refresh.OnRefreshListener;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AmbassadorActivity extends BaseActivity implements BaseView, View.OnClickListener {


    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.btn_issue)
    ImageView mBtnIssue;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.recycler)
    HRecyclerView mHRecyclerView;

    /**
     * Header views, looked up in initHeaderView because the header layout is inflated separately
     * and added to the recycler; they stay null until that method runs.
     */
    TextView mTvBalance;
    TextView mBtnCashWithdrawal;
    LinearLayout mLayoutBalance;
    TextView mTvQrCodeTitle;
    TextView mTvQrCodeBusiness;
    TextView mLineQrCodeBusiness;
    LinearLayout mLayoutQrCodeBusiness;
    LinearLayout mBtnQrCodeBusiness;
    TextView mTvQrCodePersonal;
    TextView mLineQrCodePersonal;
    LinearLayout mBtnQrCodePersonal;
    ImageView mIvQrCode;
    TextView mTvQrCodeHint;
    TextView mTvQrCode;
    TextView mBtnCopyQrCode;
    TextView mTvQrCodeRecommend;
    TextView mTvQrCodeRecommendCount;
    View mLayoutQrCodeRecommendList;
    LinearLayout mLayoutQeCode;
    TextView mTvInvitationCountTitle;
    LinearLayout mLayoutProgress;
    TextView mTvInvitationCountHint;
    TextView mBtnInvitation;
    LinearLayout mLayoutInvitationCount;


    private CommonAdapter<EFirmInfo> mQrCodeRecommendAdapter;  // 推广二维码的推荐用户列表适配器

    /**
     * Number of invitations role "0" needs before the invitation button appears; it is also
     * printed in the hint text and checked against the count from the server.
     */
    int totalCount = 5;

    /**
     * Next page to request: refresh sets it to 1, and it only goes up after a page has been shown,
     * so a failed load more asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Page size, sent to the list endpoints as text.
     */
    private String mSize = "10";
    private String mCityPartner;       // 用户身份 【用户身份，0：普通用户，1：城市形象大使，2：平台小微型合伙人（服务站），3：平台小型合伙人（城市负责人）】
    private String mReferrerCode;   //  推荐码，即 推荐人账号

    /**
     * Starts the screen with no extras, since all its data comes from UserManage and the server.
     */
    public static void launch(Context context) {
        Intent in = new Intent(context, AmbassadorActivity.class);
        context.startActivity(in);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_ambassador;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The login user's phone serves as the referral code: it is shown, copied, encrypted into
        // the QR code and sent with every list request.
        mReferrerCode = UserManage.getInstance().getLoginUser().getPhone();
        mCityPartner = UserManage.getInstance().getLoginUser().getCity_partner();
        // The order matters: the adapter must be on the recycler before the header is added, and
        // updateUI uses header views that initHeaderView looks up.
        initAdapter();
        initHeaderView();
        updateUI();

    }


    private void initAdapter() {
        // 推广二维码的推荐用户列表适配器
        mQrCodeRecommendAdapter = new CommonAdapter<EFirmInfo>(mContext, R.layout.item_recommend_code_user) {
            @Override
            protected void convert(ViewHolder holder, EFirmInfo data, int position) {
                // Row text depends on the role; for "0" rows are left as inflated, since refresh
                // requests no list for that role and turns off load more.
                switch (mCityPartner) {
                    case "0":
                        break;
                    case "1":
                        // Role "1" lists firms; a firm status of "1" shows paid, and any other
                        // value, null included, shows unpaid.
                        holder.setText(R.id.tv_title_hint, "企业用户：")
                                .setText(R.id.tv_content_hint, "支付状态：")
                                .setText(R.id.tv_title, data.getNickname())
                                .setText(R.id.tv_content, "1".equals(data.getFirm_status()) ? "已支付" : "未支付");
                        break;
                    case "2":
                        // Role "2" lists ambassadors with the number of firms each one has.
                        holder.setText(R.id.tv_title_hint, "大使用户：")
                                .setText(R.id.tv_content_hint, "企业状态：")
                                .setText(R.id.tv_title, data.getNickname())
                                .setText(R.id.tv_content, String.valueOf(data.getFirmSum()));
                        break;
                    case "3":
                        // Role "3" lists service stations by the store name in the nested info
                        // object, with their ambassador count.
                        holder.setText(R.id.tv_title_hint, "服务站用户：")
                                .setText(R.id.tv_content_hint, "大使数量：")
                                .setText(R.id.tv_title, data.getInfo().getStore_name())
                                .setText(R.id.tv_content, String.valueOf(data.getEnvoyidSum()));
                        break;
                }
            }
        };
        mHRecyclerView.setAdapter(mQrCodeRecommendAdapter);
        // Pull to refresh starts again from page 1 and, for roles "1" to "3", also reloads the
        // balance; load more only requests the page at mPage.
        mHRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getAmbassadorRecommendList();
            }
        });

    }


    private void initHeaderView() {
        // Inflated without a parent because the recycler attaches it as a header.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_head_ambassador, null, false);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mBtnCashWithdrawal = view.findViewById(R.id.btn_cash_withdrawal);
        mLayoutBalance = view.findViewById(R.id.layout_balance);
        mTvQrCodeTitle = view.findViewById(R.id.tv_qr_code_title);
        mTvQrCodeBusiness = view.findViewById(R.id.tv_qr_code_business);
        mLineQrCodeBusiness = view.findViewById(R.id.line_qr_code_business);
        mLayoutQrCodeBusiness = view.findViewById(R.id.layout_qr_code_business);
        mBtnQrCodeBusiness = view.findViewById(R.id.btn_qr_code_business);
        mTvQrCodePersonal = view.findViewById(R.id.tv_qr_code_personal);
        mLineQrCodePersonal = view.findViewById(R.id.line_qr_code_personal);
        mBtnQrCodePersonal = view.findViewById(R.id.btn_qr_code_personal);
        mIvQrCode = view.findViewById(R.id.iv_qr_code);
        mTvQrCodeHint = view.findViewById(R.id.tv_qr_code_hint);
        mTvQrCode = view.findViewById(R.id.tv_qr_code);
        mBtnCopyQrCode = view.findViewById(R.id.btn_copy_qr_code);
        mTvQrCodeRecommend = view.findViewById(R.id.tv_qr_code_recommend);
        mTvQrCodeRecommendCount = view.findViewById(R.id.tv_qr_code_recommend_count);
        mLayoutQrCodeRecommendList = view.findViewById(R.id.layout_qr_code_recommend_list);
        mLayoutQeCode = view.findViewById(R.id.layout_qe_code);
        mTvInvitationCountTitle = view.findViewById(R.id.tv_invitation_count_title);
        mLayoutProgress = view.findViewById(R.id.layout_progress);
        mTvInvitationCountHint = view.findViewById(R.id.tv_invitation_count_hint);
        mBtnInvitation = view.findViewById(R.id.btn_invitation);
        mLayoutInvitationCount = view.findViewById(R.id.layout_invitation_count);

        // These clicks, plus the bill button, go to onClick below.
        mBtnCashWithdrawal.setOnClickListener(this);
        mBtnQrCodeBusiness.setOnClickListener(this);
        mBtnQrCodePersonal.setOnClickListener(this);
        mBtnCopyQrCode.setOnClickListener(this);
        mBtnInvitation.setOnClickListener(this);
        view.findViewById(R.id.btn_bill).setOnClickListener(this);

        // A long press on the QR image offers to save the bitmap that showQRCode drew last.
        mIvQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                getDialogBuilder("保存相册", "保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String bitmapName;
                        // Role "0" files are named as a referral code; other roles use the
                        // role-specific title shown above the code.
                        if (mCityPartner.equals("0")) {
                            bitmapName = UserManage.getInstance().getName() + "的推荐码";
                        } else {
                            bitmapName = UserManage.getInstance().getName() + "的" + mTvQrCodeTitle.getText();
                        }
                        // Saves mCodeImageBitMap, then asks the media scanner to index the file,
                        // and shows the path that call returns.
                        String path = FileUtils.saveBitmap(bitmapName, mCodeImageBitMap);
                        path = FileUtils.sendBroadcastMediaScannerScanImage(mContext, path, true);
                        ToastUtils.showSuccess("保存成功: " + path);
                    }
                }).show();
                return true;
            }
        });

        // Adds the header so it scrolls with the list above the recommended users.
        mHRecyclerView.addHeaderViewFillFather(view);
    }


    private void updateUI() {
        // Kept if the role matches no case; the header views then keep their layout defaults.
        String title = "星帆形象大使选拔";
        switch (mCityPartner) {
            case "0":
                title = "星帆形象大使选拔";
                mLayoutBalance.setVisibility(View.GONE);
                mLayoutQeCode.setVisibility(View.VISIBLE);
                mLayoutInvitationCount.setVisibility(View.VISIBLE);
                mLayoutQrCodeBusiness.setVisibility(View.GONE);
                // Only role "0" hides the recommended-user list section; the other roles leave it
                // as the layout sets it.
                mLayoutQrCodeRecommendList.setVisibility(View.GONE);
                mTvQrCodeTitle.setText("我的推荐码");
                break;
            case "1":
                title = "星帆形象大使";
                mLayoutBalance.setVisibility(View.VISIBLE);
                mLayoutQeCode.setVisibility(View.VISIBLE);
                mLayoutInvitationCount.setVisibility(View.GONE);
                mLayoutQrCodeBusiness.setVisibility(View.GONE);
                mTvQrCodeTitle.setText("大使推荐码");
                break;
            case "2":
                title = "服务站合伙人";
                mLayoutBalance.setVisibility(View.VISIBLE);
                mLayoutQeCode.setVisibility(View.VISIBLE);
                mLayoutInvitationCount.setVisibility(View.GONE);
                mLayoutQrCodeBusiness.setVisibility(View.GONE);
                mTvQrCodeTitle.setText("服务站推荐码");
                break;
            case "3":
                title = "城主合伙人";
                mLayoutBalance.setVisibility(View.VISIBLE);
                mLayoutQeCode.setVisibility(View.VISIBLE);
                mLayoutInvitationCount.setVisibility(View.GONE);
                mLayoutQrCodeBusiness.setVisibility(View.GONE);
                mTvQrCodeTitle.setText("城主推荐码");
                break;
        }
        mTitle.setText(title);

        // Needs mReferrerCode and mCityPartner, both set in initView before this runs.
        showQRCode();

        mTvQrCode.setText(mReferrerCode);

        refresh();

        // Opens the role picture dialog each time the screen opens, after the data requests have
        // started.
        showHint();
    }


    private void showHint() {
        // 0 means no picture, so role "0" and unknown roles get no dialog.
        int mipmap = 0;
        switch (mCityPartner) {
            case "1":
                mipmap = R.mipmap.pop_style_ambassador;
                break;
            case "2":
                mipmap = R.mipmap.pop_style_store;
                break;
            case "3":
                mipmap = R.mipmap.pop_style_city;
                break;
        }

        if (mipmap != 0)
            new ImageDialog(mContext).show(mipmap);
    }


    /**
     * Sets the page back to 1 before any request, so the first response replaces the list instead
     * of adding to it.
     */
    private void refresh() {
        mPage = 1;
        switch (mCityPartner) {
            case "0":
                // Role "0" shows only an invitation count, with no pages to load.
                mHRecyclerView.setLoadMoreEnabled(false);
                getRecommendUserList();
                break;
            case "1":
            case "2":
            case "3":
                getAmbassadorRecommendList();
                // The balance request runs in parallel with the list request; each updates its own
                // view.
                getBlance();
                break;
        }
    }

    /**
     * 获取大使、服务站或者城主的推荐用户列表
     */
    private void getAmbassadorRecommendList() {
        Observable<BaseEntity<EFirmInfo>> observable = null;
        // Roles "2" and "3" send the referral code in this body, and role "1" passes it as a
        // direct argument.
        HttpBody body = HttpBody.newInstance().add("referrerCode", mReferrerCode);
        switch (mCityPartner) {
            case "0":
                break;
            case "1":
                observable = Api.getService().getAmbassadorRecommendFirmList(mReferrerCode, String.valueOf(mPage), mSize);
                break;
            case "2":
                // 查询服务站推荐大使用户列表
                observable = Api.getService().getStoresRecommendAmbassadorList(String.valueOf(mPage), mSize, body);
                break;
            case "3":
                // 查询城主推荐大使用户列表
                observable = Api.getService().getCityLordRecommendAmbassadorList(String.valueOf(mPage), mSize, body);
                break;
        }

        observable.compose(RxSchedulers.<BaseEntity<EFirmInfo>>io_main())
                .subscribe(new RxEntitySubscriber<EFirmInfo>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<EFirmInfo> userInfoBaseEntity) {
                        // Guards against the bound recycler being null when the response arrives.
                        if (mHRecyclerView == null) {
                            Logger.e("mHRecyclerView is null");
                            return;
                        }
                        // Stops both indicators, whichever of refresh or load more started the
                        // request.
                        mHRecyclerView.setRefreshing(false);
                        mHRecyclerView.setLoadingMore(false);

                        // A response with any other code is logged and leaves the list and mPage
                        // unchanged.
                        if (Api.CODE_OK == userInfoBaseEntity.code) { // 获取成功.
                            setQrCodeRecommendList(userInfoBaseEntity.data.getCount(), userInfoBaseEntity.data.getInfos());
                        } else {
                            Logger.e(userInfoBaseEntity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                        // On error the indicators stop and mPage is not advanced, so the next load
                        // more asks for the same page.
                        mHRecyclerView.setRefreshing(false);
                        mHRecyclerView.setLoadingMore(false);
                    }
                });

    }


    /**
     * 查询我的账户
     */
    private void getBlance() {
        Api.getService().getBlance(UserManage.getInstance().getUserId())
                .compose(RxSchedulers.<BaseEntity<EUserInfo>>io_main())
                .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> stringBaseEntity) {
                        // On success the balance is written into the stored login user, so the
                        // fallback paths below later show this value.
                        if (stringBaseEntity.code == Api.CODE_OK) {
                            EUserInfo userInfo = UserManage.getInstance().getLoginUser();
                            userInfo.setBalance(stringBaseEntity.data.getBalance());
                            UserManage.getInstance().updateUserInfo(userInfo);
                            mTvBalance.setText(String.format("￥%d", stringBaseEntity.data.getBalance()));
                        } else {
                            Logger.e(stringBaseEntity.message);
                            // Falls back to the cached balance from the stored login user when the
                            // server returns a non-OK code.
                            mTvBalance.setText(String.format("￥%d", UserManage.getInstance().getLoginUser().getBalance()));
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                        mTvBalance.setText(String.format("￥%d", UserManage.getInstance().getLoginUser().getBalance()));
                    }
                });

    }


    /**
     * Kept so the long-press save can write the same image that is shown.
     */
    private Bitmap mCodeImageBitMap;

    /**
     * 生成二维码,根据不同的用户身份展示不同的二维码
     */
    private void showQRCode() {
        // The key depends on the role, so each role's QR code carries the referral code encrypted
        // with a different key.
        String key = "";
        // 二维码图标
        int headResId = R.mipmap.hito_logo_180;
        switch (mCityPartner) {
            case "0":
                key = EncryptionManage.key_user;
                break;
            case "1":
                key = EncryptionManage.key_enterprise;
                break;
            case "2":
                key = EncryptionManage.key_store;
                break;
            case "3":
                key = EncryptionManage.key_citypartner;
                break;
        }
        // Encrypts the referral code with the role key and puts it as a query parameter on a
        // download address, which becomes the QR content.
        String key_enc = EncryptionManage.encrypt(key, mReferrerCode);
        String url = "http://www.download-host.example:8898/app-download?key_one=" + key_enc;

        // Draws the code with the app logo resource in the middle.
        mCodeImageBitMap = MyUtils.createCodeImage(url, headResId);
        mIvQrCode.setImageBitmap(mCodeImageBitMap);
    }


    /**
     * 查询大使推荐用户个数
     */
    private void getRecommendUserList() {
        Api.getService().getRecommendUserList(mReferrerCode)
                .compose(RxSchedulers.<BaseEntity<String>>io_main())
                .subscribe(new RxMVPSubscriber<String>(mContext, this) {
                    @Override
                    protected void onSuccess(BaseEntity<String> data) {
                        // Count stays 0 if the server text is not a valid integer.
                        int count = 0;
                        try {
                            count = Integer.valueOf(data.data);
                        } catch (Exception e) {
                            Logger.e(e);
                        }


                        // For example, with count 3 the text starts "您已成功邀请3人" and later says 5.
                        String hint = String.format("您已成功邀请%d人，邀请人数达到%d人即可成为星帆形象大使，加油吧！", count, totalCount);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
                        // Characters 6 and 15 hold the two numbers when count has one digit: six
                        // characters come before the count, and eight more come between it and the
                        // total.
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 15, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvInvitationCountHint.setText(ssb);

                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        mBtnInvitation.setVisibility(count >= totalCount ? View.VISIBLE : View.INVISIBLE);

                        // Each child of the progress row is cast to ImageView; with count 3 and
                        // five children, the first three show the done icon and the last two the
                        // open icon.
                        int childCount = mLayoutProgress.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            ImageView imageView = (ImageView) mLayoutProgress.getChildAt(i);
                            if (i < count) {
                                imageView.setImageResource(R.mipmap.invite_done_icon);
                            } else {
                                imageView.setImageResource(R.mipmap.invite_icon);
                            }
                        }

                    }
                });
    }


    /**
     * 设置推广二维码的推荐用户列表
     */
    private void setQrCodeRecommendList(String userCount, List<EFirmInfo> userList) {
        // A null list is treated as empty, so the adapter still gets a page and the count text
        // still updates.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        // Passes mPage before it is incremented, that is, the page just fetched.
        mQrCodeRecommendAdapter.setBeansNonotifyDataSetChanged(userList, mPage);
        mQrCodeRecommendAdapter.notifyDataSetChanged();

        String tipsContent = "";
        switch (mCityPartner) {
            case "0":
                break;
            case "1":
                tipsContent = "企业";
                break;
            case "2":
                tipsContent = "大使";
                break;
            case "3":
                tipsContent = "服务站";
                break;
        }

        // The count is the server's text as given, not the size of this page.
        mTvQrCodeRecommendCount.setText(userCount);
        // For role "2" this shows "个大使用户" after the count.
        mTvQrCodeRecommend.setText(String.format("个%s用户", tipsContent));

        // Advances only after a page has been shown, so the next load more asks for the following
        // page.
        mPage += 1;
    }


    /**
     * Title bar buttons are bound through ButterKnife, unlike the header buttons.
     */
    @OnClick({R.id.back, R.id.btn_issue})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_issue:
                // Shows the role picture dialog again on demand.
                showHint();
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bill:
                BillRecordActivity.launch(mContext);
                break;
            case R.id.btn_cash_withdrawal: // 提现
                AmbassadorCashWithdrawalActivity.launch(mContext);
                break;
            case R.id.btn_copy_qr_code: // 复制推荐码
                // Copies the shown referral code, trimmed.
                MyUtils.copyClipboard(mContext, mTvQrCode.getText().toString().trim());
                break;
            case R.id.btn_invitation:
                AmbassadorActivateActivity.launch(mContext);
                break;
        }
    }

    /**
     * No-op; this screen shows no separate loading UI.
     */
    @Override
    public void showLoading(String title) {
    }

    /**
     * This activity is passed as the view to RxMVPSubscriber in getRecommendUserList; here it only
     * stops the refresh spinner.
     */
    @Override
    public void stopLoading() {
        mHRecyclerView.setRefreshing(false);
    }

    /**
     * No-op; errors are only logged in the request callbacks.
     */
    @Override
    public void showErrorTip(String msg) {
    }
}
