/*
 * Shows one of two record lists in the body frame, chosen by an int passed in the launching
 * intent: the answer-record list or the purchased case-source list. launch puts a location and the
 * type into the intent. initView reads them back under the same keys, sets the title to match, and
 * adds the matching fragment after handing it the location. The back control in the title bar
 * closes the screen.
 */
package com.daltevan.service.ui.consult.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltevan.service.R;
import com.daltevan.service.entity.ELocation;
import com.daltevan.service.ui.consult.fragment.LawyerCaseSourcesFragment;
import com.daltevan.service.ui.consult.fragment.LawyerQuestiosFragment;
import com.pelvolix.library_common.base.BaseActivity;

public class LawyerAnswerRecordActivity extends BaseActivity {

    @BindView(R.id.back)
    LinearLayout mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;
    @BindView(R.id.fl_body)
    FrameLayout mFlBody;
    /**
     * Set once in initView from the intent; any value other than TYPE_ANSWER_RECORD, including an
     * unknown one, selects the case-source title and fragment.
     */
    private int mType;

   public static final int TYPE_ANSWER_RECORD = 0;//抢答记录
   public static final int TYPE_CASE_SOURCES_RECORD = 1;//已购案源记录

    /**
     * The extra keys "location" and "type" must stay identical to the ones initView reads, or the
     * screen falls back to the answer record with a null location.
     */
    public static void launch(Context context, ELocation eLocation, int type) {
        Intent intent = new Intent(context, LawyerAnswerRecordActivity.class);
        intent.putExtra("location", eLocation);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lawyer_answer_record;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ELocation eLocation = getIntent().getParcelableExtra("location");
        // When no type extra is present, the default makes the screen open as the answer record.
        mType = getIntent().getIntExtra("type", TYPE_ANSWER_RECORD);
        mTitle.setText(mType == TYPE_ANSWER_RECORD ? "抢答记录" : "已购案源");
        if (mType == TYPE_ANSWER_RECORD) {
            LawyerQuestiosFragment questiosFragment = LawyerQuestiosFragment.newInstance(1);
            questiosFragment.setELocation(eLocation);
            addFragment(R.id.fl_body, questiosFragment);
        } else {
            LawyerCaseSourcesFragment caseSourcesFragment = LawyerCaseSourcesFragment.newInstance(1);
            caseSourcesFragment.setELocation(eLocation);
            addFragment(R.id.fl_body, caseSourcesFragment);
        }
    }

    @OnClick({R.id.back, R.id.submit})
    public void onViewClicked(View view) {
        // Only the back id has a case here, so a click on submit reaches the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
