/*
 * Runs the ambassador withdrawal screen: a paged list of past withdrawal records, under a header
 * with the withdrawable balance and a withdraw button. The header reads the balance from the
 * locally cached user; a pull-to-refresh asks the server for it and updates both cache and header.
 * The button checks for a verified identity, then whether a pay password is set, and opens one
 * shared password dialog. That dialog either sets a password, then reopens for entry, or verifies
 * the MD5 hash and then sends the withdrawal. mPayPwdState, refreshed from the cached user on
 * resume and before each dialog, decides which path a dialog result takes.
 */
package com.daltevan.service.ui.popularize.cash_withdrawal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.Repository;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EBillAmbassador;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.rx.RxMVPSubscriber;
import com.daltevan.service.ui.account_safety.forget_password.ForgetPayPasswordActivity;
import com.daltevan.service.ui.verify.identity.IdentityVerifyActivity;
import com.daltevan.service.utils.MyUtils;
import com.daltevan.service.view.dialog.PasswordDialog;
import com.daltevan.service.view.recycler.TRecyclerView;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baseentity.EList;
import com.pelvolix.library_common.baserx.RxSchedulers;
import com.pelvolix.library_common.utils.DateTimeUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.Md5Util;
import com.pelvolix.library_common.utils.StringUtils;
import com.pelvolix.library_common.utils.ToastUtils;

import rx.Observable;

/**
 * 文件描述： 提现工单界面
 */
public class AmbassadorCashWithdrawalActivity extends BaseActivity implements BaseView {

    @BindView(R.id.trecycle)
    TRecyclerView mTRecyclerView;
    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    /**
     * These two header views are looked up in initHeadView, not bound by annotation, so they stay
     * null until initHeadView has run.
     */
    TextView mTvSum;
    TextView mBtnCashWithdrawal;
    /**
     * Balance copied from the cached user by setHeadUIData; this whole amount is what
     * withdrawAmbassador requests.
     */
    private int mBalance;
    /**
     * Copy of the cached user's statue value, where "2" means a pay password exists; it picks the
     * dialog title and whether a result is verified or set.
     */
    private String mPayPwdState;
    private Boolean mIsOpenGesturePassword;
    private boolean mIsSetGesturePassword;
    /**
     * Built once by getPasswordDialog and reused for every prompt; showErrorTip clears its input
     * after a failure.
     */
    private PasswordDialog mPasswordDialog;
    String mOldPayPwd;
    /**
     * Hash of the last password that was sent for checking, kept so withdrawAmbassador can send
     * the same hash once the check succeeds.
     */
    private String mMd5_32Password;
    private static final String PAY_PASSWORD_STATE_SET_UP = "2";  // 已设置支付密码

    public static void launch(Context context) {
        Intent intent = new Intent(context, AmbassadorCashWithdrawalActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_ambassador_cash_withdrawal;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle.setText("提现工单");
        mTRecyclerView.setModel(new Repository<EBillAmbassador>() {
            @Override
            public Observable<BaseEntity<EList<EBillAmbassador>>> getPageAt() {
                return Api.getService()
                        .getCashWithdrawalBillRecordList(getParamPage(), getParamSize(), HttpBody.newInstance())
                        .compose(RxSchedulers.io_main());
            }
        }).setOnTRefreshListener(new TRecyclerView.OnTRefreshListener() {
            // Besides reloading the list, a top refresh fetches the balance, so the header follows
            // the server rather than only the cache.
            @Override
            public boolean onRefresh() {
                //顶部更新获取余额
                getBlance();
                return false;
            }
        }).setAdapter(new CommonAdapter<Repository<EBillAmbassador>>(mContext, R.layout.item_ambassador_withdrawal_bill) {
            @Override
            protected void convert(ViewHolder holder, Repository<EBillAmbassador> eBillAmbassadorRepository, int position) {
                EBillAmbassador data = eBillAmbassadorRepository.data;
                // Status 1 shows as done and every other value as processing; %d needs an integral
                // balance, or String.format throws.
                holder.setText(R.id.tv_time, DateTimeUtils.formatTime(data.getCreate_time()))
                        .setText(R.id.tv_state, data.getStatue() == 1 ? "提现完成" : "处理中")
                        .setText(R.id.tv_sum, String.format("￥%d", data.getBalance()))
                        .setText(R.id.tv_wechat, " supp******001")
                        .setText(R.id.tv_id, StringUtils.getStarString(data.getId(), 4, 8))
                        .setOnClickListener(R.id.btn_wechat, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyUtils.copyClipboard(mContext, " support001");  //客服微信
                            }
                        }).setOnClickListener(R.id.btn_id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the full id, while the row itself shows only the masked form.
                        MyUtils.copyClipboard(mContext, data.getId());
                    }
                });
            }
        });
        // The header is added after the adapter is set and before the first fetch, so the first
        // load already shows it.
        initHeadView();
        mTRecyclerView.reFetch();
    }

    /**
     * 设置可提现头部金额等信息
     */
    private void setHeadUIData() {
        // Reads the cache, not the server; for example a cached 0 shows ￥0 and disables the
        // button, and 150 shows ￥150 and enables it.
        mBalance = UserManage.getInstance().getLoginUser().getBalance();
        mTvSum.setText(String.format("￥%d", mBalance));
        mBtnCashWithdrawal.setEnabled(mBalance != 0);
    }

    /**
     * recyclerview的头部信息操作
     */
    private void initHeadView() {
        // Inflated with no parent; it is attached to the list only at the end of this method.
        View headView = View.inflate(mContext, R.layout.layout_head_ambassador_cash_withdrawal, null);
        mTvSum = headView.findViewById(R.id.tv_sum);
        mBtnCashWithdrawal = headView.findViewById(R.id.btn_cash_withdrawal);
        setHeadUIData();
        mBtnCashWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: identity first, then pay password state, then password
                // entry; an empty or null idcard stops the flow at the first step.
                if (TextUtils.isEmpty(UserManage.getInstance().getLoginUser().getIdcard())) {
                    getDialogBuilder("您还没实名认证", "设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IdentityVerifyActivity.launch(mContext);
                        }
                    }).setMessage("请实名认证，提高账户安全").show();
                } else if (!"2".equals(UserManage.getInstance().getLoginUser().getStatue())) {
                    getDialogBuilder("您还没设置账户安全码", "设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Refreshes mPayPwdState before showing, because the dialog listener
                            // routes its result on that field; here it is not "2", so the dialog
                            // asks for a new code.
                            getPayState();
                            showPassworddialog(mPayPwdState);
                        }
                    }).setMessage("请设置您的账户安全码，提高账户安全").show();
                } else {
                    getPayState();
                    showPassworddialog(mPayPwdState);
                }
            }
        });
        mTRecyclerView.addHeaderViewFillFather(headView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the state whenever the screen returns, so cache changes made while another
        // screen was on top decide the next dialog.
        getPayState();
    }

    /**
     * 获取支付密码的设置状态
     */
    private String getPayState() {
        mPayPwdState = UserManage.getInstance().getLoginUser().getStatue();
        return mPayPwdState;
    }


    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * 显示支付的弹窗,状态2为已经设置了支付，为输入支付密码，其余状态显示设置密码
     *
     * @param payPwdState
     */
    private void showPassworddialog(String payPwdState) {
        // Clearing the old text stops digits from an earlier prompt carrying over into the next
        // one.
        mOldPayPwd = null;
        PasswordDialog passwordDialog = getPasswordDialog();
        // With state "2" the dialog asks for the password and shows the forget link; any other
        // state asks to set a code, with no link.
        passwordDialog.setTitle("2".equals(payPwdState) ? "请输入密码" : "请设置账户安全码");
        passwordDialog.showForget("2".equals(payPwdState));
        passwordDialog.resetText();
        passwordDialog.show();
    }

    private PasswordDialog getPasswordDialog() {
        // The listener is attached only on first creation; it reads mPayPwdState when a result
        // arrives, not when the dialog was built.
        if (mPasswordDialog == null) {
            mPasswordDialog = new PasswordDialog(mContext);
            mPasswordDialog.setOnPasswordChangeListener(new PasswordDialog.OnPasswordChangeListener() {
                @Override
                public void onResult(PasswordDialog dialog, String password) {
                    dialog.dismiss();
                    if ("2".equals(mPayPwdState)) {       // 已经设置过支付密码
                        verifyPayPassword(password);
                    } else {
                        setPayPassword(password);
                    }
                }

                @Override
                public void onForget(PasswordDialog dialog) {
                    ForgetPayPasswordActivity.launch(mContext);
                }

                @Override
                public void onHide(PasswordDialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        return mPasswordDialog;
    }

    /**
     * 请求服务器上传密码
     *
     * @param password
     */
    private void setPayPassword(String password) {
        // Setting and checking both send an MD5 32 hash of the input with the phone, so they
        // produce matching values for the same password.
        HttpBody body = HttpBody.newInstance()
                .add("phone", UserManage.getInstance().getPhone())
                .add("paycode", Md5Util.getInstance().md5_32(password));
        Api.getService().setPayPassword(body)
                .compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastUtils.show("设置密码成功，请输入密码提现");
                        EUserInfo userInfo = UserManage.getInstance().getLoginUser();
                        // After success the cache is marked "2" without reloading the user, and
                        // the dialog reopens in entry mode; that second entry is what leads on to
                        // the withdrawal.
                        userInfo.setStatue("2");  //更新支付密码状态
                        UserManage.getInstance().updateUserInfo(userInfo);
                        getPayState();  //更新支付状态
                        showPassworddialog(mPayPwdState);  //再次显示弹框
                    }
                });
    }


    /**
     * 验证支付密码
     *
     * @param password
     */
    private void verifyPayPassword(String password) {
        // Stored in a field because withdrawAmbassador runs later, from the check's success
        // callback, and sends this same hash.
        mMd5_32Password = Md5Util.getInstance().md5_32(password);
        HttpBody body = HttpBody.newInstance()
                .add("phone", UserManage.getInstance().getPhone())
                .add("paycode", mMd5_32Password);
        // The withdrawal request is sent only from this check's success callback.
        Api.getService().checkPayPassword(body).compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        withdrawAmbassador();
                    }
                });
    }

    /**
     * 向后台发送提现请求
     */
    private void withdrawAmbassador() {
        // Always requests the full cached balance, for example "150" when mBalance is 150,
        // together with the cached idcard and the verified hash.
        HttpBody body = HttpBody.newInstance()
                .add("phone", UserManage.getInstance().getPhone())
                .add("balance", String.valueOf(mBalance))
                .add("idcard", UserManage.getInstance().getLoginUser().getIdcard())
                .add("paycode", mMd5_32Password);
        Api.getService().withdrawAmbassador(body).compose(RxSchedulers.io_main())
                .subscribe(new RxMVPSubscriber(mContext, this, 60 * 1000) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastUtils.showSuccess("提现成功");
                        // Reloads the record list so the new withdrawal appears.
                        mTRecyclerView.reFetch();
                    }
                });
    }

    /**
     * 更新本地个人信息余额
     */
    private void getBlance() {
        // Looks up the balance by the cached user id.
        Api.getService().getBlance(UserManage.getInstance().getUserId())
                .compose(RxSchedulers.io_main())
                .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> baseEntity) {
                        // On CODE_OK only the balance is copied into the cached user and saved;
                        // other codes and errors just log it. Every path redraws the header from
                        // the cache, so mBalance always matches what is shown.
                        if (baseEntity.code == Api.CODE_OK) {
                            EUserInfo loginUser = UserManage.getInstance().getLoginUser();
                            loginUser.setBalance(baseEntity.data.getBalance());
                            UserManage.getInstance().updateUserInfo(loginUser);
                            setHeadUIData();
                        } else {
                            Logger.e(baseEntity.message);
                            setHeadUIData();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                        setHeadUIData();
                    }
                });
    }

    /**
     * These BaseView callbacks, which receive this activity, map onto the base activity's progress
     * dialog.
     */
    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        // Clears the progress dialog and the dialog's input, so a retry after a failed check
        // starts from empty.
        stopLoading();
        ToastUtils.showError(msg);
        if (mPasswordDialog != null) {
            mPasswordDialog.resetText();
        }
    }
}
