/*
 * Dialog showing a points summary taken from a MyIntegralVo: the last-period score with a separate
 * sign mark, the total, the rank and the rank movement. The constructor stores the data and sets
 * the inherited canceledOnTouchOutside field to false. onCreate inflates the layout, wires the
 * close icon, then fills each view once, so later changes to the MyIntegralVo are not shown. The
 * info object must be non-null when onCreate runs, since its getters are called without a check.
 */
package com.sylefen.saas_reconfiguration.modules.study.dailyscore;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.study.bean.MyIntegralVo;
import com.sylefen.saas_reconfiguration.v4.dialog.BaseDialog;

/**
 * @describe 每日积分dialog
 */

public final class DailyScoreDialog extends BaseDialog<DailyScoreDialog>{

    private MyIntegralVo integralInfo;

    public DailyScoreDialog(@NonNull Context context, MyIntegralVo integralInfo) {
        super(context);

        this.integralInfo = integralInfo;
        // Assigned after super(context), so it overrides whatever value the base constructor left.
        canceledOnTouchOutside = false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_daily_score);

        // The close icon calls cancel rather than dismiss, so a cancel listener registered on the
        // dialog also fires.
        findViewById(R.id.mIvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DailyScoreDialog.this.cancel();
            }
        });

        TextView mTvScoreMark = (TextView) findViewById(R.id.mTvScoreMark);
        TextView mTvScore = (TextView) findViewById(R.id.mTvScore);
        TextView mTvTotalScore = (TextView) findViewById(R.id.mTvTotalScore);
        TextView mTvClassLevel = (TextView)findViewById(R.id.mTvClassLevel);

        ImageView mIvRise = (ImageView)findViewById(R.id.mIvRise);
        TextView mTvRiseLevel = (TextView) findViewById(R.id.mTvRiseLevel);
        // Examples: "+15" shows mark "+" and number "15"; "-3" shows "-" and "3"; "15" hides the
        // mark and shows "15"; null or "" hides the mark and shows "0".
        String score = integralInfo.getTotalForLastDate();
        if (score == null || score.isEmpty()) {
            mTvScoreMark.setVisibility(View.GONE);
            mTvScore.setText("0");
        } else {
            if (score.startsWith("+")) {
                mTvScoreMark.setVisibility(View.VISIBLE);
                mTvScoreMark.setText("+");
                // substring(1, length) drops exactly the first character, the sign now shown by
                // mTvScoreMark.
                mTvScore.setText(score.substring(1, score.length()));
            } else if (score.startsWith("-")) {
                mTvScoreMark.setVisibility(View.VISIBLE);
                mTvScoreMark.setText("-");
                mTvScore.setText(score.substring(1, score.length()));
            } else {
                mTvScoreMark.setVisibility(View.GONE);
                mTvScore.setText(score);
            }
        }
        // Passed straight to setText, with no "0" fallback like the one used for the daily score.
        mTvTotalScore.setText(integralInfo.getTotalForAll());
        // Concatenating with "" turns the int into text. Passing the int alone would call the
        // setText overload that reads a string resource id.
        mTvClassLevel.setText("" + integralInfo.getRankNo());
        int rankChange = integralInfo.getRankChange();
        // Zero hides both the arrow and the number. Otherwise the magnitude is shown and the sign
        // picks the icon and colour: -4 shows "4" with the decline icon and the second colour.
        if(rankChange == 0){
            mIvRise.setVisibility(View.GONE);
            mTvRiseLevel.setVisibility(View.GONE);
        }else{
            mIvRise.setVisibility(View.VISIBLE);
            mTvRiseLevel.setVisibility(View.VISIBLE);
            mTvRiseLevel.setText("" + Math.abs(rankChange));
            if ( rankChange > 0) {
                mIvRise.setImageResource(R.drawable.v4_pic_integral_icon_rise);
                // context is not declared in this class; it comes from BaseDialog, and the colour
                // is resolved through ContextCompat.
                mTvRiseLevel.setTextColor(ContextCompat.getColor(context,R.color.v4_sup_fb4e4e));
            }else{
                mIvRise.setImageResource(R.drawable.v4_pic_integral_icon_decline);
                mTvRiseLevel.setTextColor(ContextCompat.getColor(context,R.color.v4_sup_25c97c));
            }
        }
    }

}
