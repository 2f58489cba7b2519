/*
 * Lets the user choose one of four text sizes, tracked in fontIndex as 0 (small) to 3 (biggest).
 * Each row click shows that row's check icon and turns the step from the old index to the new one
 * into a size offset, at 5 per step, which it applies through TextSizeUtils. It then stores the
 * row id and moves fontIndex to the new index. Leaving by the header's left button or by back
 * stores an offset measured from the middle size, sets result 200 and finishes.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.TextSizeUtils;
import com.sylefen.saas_reconfiguration.config.settings.UserPrefs;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.v4.view.V4_HeaderView;

import org.kymjs.kjframe.ui.BindView;

/**
 * 类说明  字号
 */
public class TypeFontActivity extends BaseActivity {

    @BindView(id = R.id.ll_header)
    private V4_HeaderView headerView;

    @BindView(id = R.id.font_rl_biggest)
    private RelativeLayout biggestLayout;
    @BindView(id = R.id.font_rl_big)
    private RelativeLayout bigLayout;
    @BindView(id = R.id.font_rl_middle)
    private RelativeLayout middleLayout;
    @BindView(id = R.id.font_rl_small)
    private RelativeLayout smallLayout;

    @BindView(id = R.id.font_size_sure1)
    private ImageView fontSizeSure1;
    @BindView(id = R.id.font_size_sure2)
    private ImageView fontSizeSure2;
    @BindView(id = R.id.font_size_sure3)
    private ImageView fontSizeSure3;
    @BindView(id = R.id.font_size_sure4)
    private ImageView fontSizeSure4;
    /**
     * The index of the current choice. setFontIndex always overwrites it in initView, so this
     * initial value is never read.
     */
    private int fontIndex = 0;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_font_size);
    }

    @Override
    public final void initView() {
        super.initView();
        biggestLayout.setOnClickListener(this);
        bigLayout.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        smallLayout.setOnClickListener(this);
        // The header's left button saves and finishes, the same way back does.
        headerView.setTitleAndListener("", new V4_HeaderView.OnHeaderClickListener() {
            @Override
            public final void onLeftClick() {
                saveAndFinish();
            }
        });

        // The stored row id restores both the check mark and fontIndex, and the middle row is the
        // default when nothing is stored.
        updateFontIcons(UserPrefs.getInt("", R.id.font_rl_middle));
        setFontIndex(UserPrefs.getInt("", R.id.font_rl_middle));
    }

    @Override
    public void onClick(View v) {
        updateFontIcons(v.getId());
        // For example, going from middle (1) to biggest (3) gives (3 - 1) * 5 = 10. An id that
        // matches no row leaves the offset at 0.
        int offset = 0;
        if (v.getId() == R.id.font_rl_biggest) {
            offset = calcFontOffset(fontIndex, 3);
        } else if (v.getId() == R.id.font_rl_big) {
            offset = calcFontOffset(fontIndex, 2);
        } else if (v.getId() == R.id.font_rl_middle) {
            offset = calcFontOffset(fontIndex, 1);
        } else if (v.getId() == R.id.font_rl_small) {
            offset = calcFontOffset(fontIndex, 0);
        }
        // The offset is relative to the previous choice, so it must be computed while fontIndex
        // still holds the old index, before setFontIndex changes it below.
        TextSizeUtils.setTextSizeOffset(offset);

        UserPrefs.putInt("", v.getId());
        setFontIndex(v.getId());
    }

    /**
     * Any id that is not one of the four rows falls back to index 1, the same as middle.
     */
    private void setFontIndex(int id) {
        if (id == R.id.font_rl_biggest) {
            fontIndex = 3;
        } else if (id == R.id.font_rl_big) {
            fontIndex = 2;
        } else if (id == R.id.font_rl_middle) {
            fontIndex = 1;
        } else if (id == R.id.font_rl_small) {
            fontIndex = 0;
        } else {
            fontIndex = 1;
        }
    }

    /**
     * Hides all four check icons, then shows exactly one. An unknown id shows the middle icon,
     * which matches the fallback in setFontIndex.
     */
    private void updateFontIcons(int id) {
        fontSizeSure1.setVisibility(View.GONE);
        fontSizeSure2.setVisibility(View.GONE);
        fontSizeSure3.setVisibility(View.GONE);
        fontSizeSure4.setVisibility(View.GONE);
        if (id == R.id.font_rl_biggest) {
            fontSizeSure1.setVisibility(View.VISIBLE);
        } else if (id == R.id.font_rl_big) {
            fontSizeSure2.setVisibility(View.VISIBLE);
        } else if (id == R.id.font_rl_middle) {
            fontSizeSure3.setVisibility(View.VISIBLE);
        } else if (id == R.id.font_rl_small) {
            fontSizeSure4.setVisibility(View.VISIBLE);
        } else {
            fontSizeSure3.setVisibility(View.VISIBLE);
        }
    }

	/*
	$x= $prevfontSize，$y= $nextFontSize，增长点数为offset,offset是整数。
	x<y时，offset=(y-x)*5
	x=y时，offset=0
	x>y时，offset=-(x-y)*5
	*/

    private static int calcFontOffset(final int oldIndex, final int newIndex) {
        // Returns 5 points per index step, signed by direction. For example, calcFontOffset(3, 0)
        // = -(3 - 0) * 5 = -15.
        if (oldIndex == newIndex) {
            return 0;
        }
        if (newIndex > oldIndex) {
            return (newIndex - oldIndex) * 5;
        }
        return -(oldIndex - newIndex) * 5;
    }

    final void saveAndFinish() {
        // The offset is measured from the middle index 1, not from the last choice. Biggest stores
        // 10 and small stores -5.
        int offset = calcFontOffset(1, fontIndex);
        UserPrefs.putInt("", offset);

        // The result code is set before finish() so that the launching activity receives it.
        setResult(200);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through saveAndFinish instead of the default handling, so the offset is
        // stored and the result is set.
        saveAndFinish();
    }
}
