/*
 * Lets the user set an unlock pattern by drawing it twice. The first valid drawing is held in
 * mFirstPattern and shown on the indicator. A second drawing that matches it is saved to ACache
 * under "GesturePassword", and the activity then finishes with RESULT_OK. Each drawing is turned
 * into a string of cell indexes by patternToString, which LoginGestureActivity also uses, so both
 * screens compare the same format. Drawings with fewer than MIN_CELLS cells are rejected before
 * either step, and resetLockPattern returns the screen to the first-drawing state.
 */
package com.daltevan.service.ui.account_safety.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.app.App;
import com.pelvolix.library_common.base.BaseActivity;
import com.pelvolix.library_common.utils.ACache;
import com.pelvolix.library_common.utils.ToastUtils;
import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

import java.util.List;

/**
 * 创建手势密码：绘制两次一致后保存到 ACache "GesturePassword"
 * (views and the reset click are bound by the hand-kept CreateGestureActivity_ViewBinding)
 */
public class CreateGestureActivity extends BaseActivity {

    /**
     * Request code used by launch, so the caller's onActivityResult can tell that RESULT_OK came
     * from this screen.
     */
    public static final int REQUEST_CODE = 132;
    /**
     * 最少连接的点数
     */
    private static final int MIN_CELLS = 4;

    LockPatternIndicator lockPatternIndicator;
    LockPatternView lockPatternView;
    Button resetBtn;
    TextView messageTv;

    /**
     * 第一次绘制的图案，null 表示还没画
     */
    private String mFirstPattern;

    public static void launch(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CreateGestureActivity.class), REQUEST_CODE);
    }

    /**
     * 图案转成点的序号串，如 "0124"
     */
    static String patternToString(List<LockPatternView.Cell> pattern) {
        // Indexes are joined with no separator in drawing order, so the string depends on the
        // order the cells were touched and not only on which cells were touched.
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_gesture;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                // Each new drawing clears the error display left by a failed attempt.
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
            }

            @Override
            public void onPatternComplete(List<LockPatternView.Cell> pattern) {
                onPatternDrawn(pattern);
            }
        });
        resetLockPattern();
    }

    private void onPatternDrawn(List<LockPatternView.Cell> pattern) {
        // The length check runs before the first/second branch, so a too-short confirmation
        // drawing keeps mFirstPattern and the user can simply draw again.
        if (pattern.size() < MIN_CELLS) {
            showError("至少连接" + MIN_CELLS + "个点，请重新绘制");
            return;
        }
        String password = patternToString(pattern);
        if (mFirstPattern == null) {
            // 第一次：记下图案，请用户再画一次确认
            mFirstPattern = password;
            lockPatternIndicator.setIndicator(pattern);
            // The view is cleared for the confirmation drawing while the indicator keeps showing
            // the first pattern.
            lockPatternView.clearPattern();
            messageTv.setText("请再次绘制解锁图案");
            // Reset is only offered once a first pattern exists to discard.
            resetBtn.setEnabled(true);
        } else if (mFirstPattern.equals(password)) {
            // Stored under the same key that LoginGestureActivity reads back.
            ACache.get(App.getInstance()).put("GesturePassword", password);
            ToastUtils.showSuccess("手势密码设置成功");
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch keeps mFirstPattern, so the user must either repeat the first pattern or
            // press reset to start over.
            showError("与上次绘制不一致，请重新绘制");
        }
    }

    private void showError(String msg) {
        lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
        messageTv.setText(msg);
    }

    /**
     * 重新设置：清除第一次绘制的图案
     */
    void resetLockPattern() {
        // A null mFirstPattern sends the next drawing into the first-drawing branch of
        // onPatternDrawn; initView also calls this to set the starting screen.
        mFirstPattern = null;
        lockPatternIndicator.setIndicator(null);
        lockPatternView.clearPattern();
        messageTv.setText("绘制解锁图案");
        resetBtn.setEnabled(false);
    }
}
