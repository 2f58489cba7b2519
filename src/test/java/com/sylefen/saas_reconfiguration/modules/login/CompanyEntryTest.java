/*
 * Covers the enterprise-code screen, the free-trial registration form and the guide pages. A valid
 * code sends the firstPage lookup, stores the theme colour and opens login, while a company with
 * guide images opens the guide instead. A failed lookup keeps the code screen open and shows the
 * server's message. Trial registration requests a verification code, posts the form as JSON, then
 * fetches module config and first page once each before opening home. The guide shows its start
 * button only on the last page and opens login, or home when launched with "homePage".
 */
package com.sylefen.saas_reconfiguration.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.CheckCompanyActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.ExperienceActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.GuidePageActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** L2 enterprise code, L3 free-trial registration, L4 guide pages. */
public class CompanyEntryTest extends FrontTest {

    /**
     * A lookup reply with an orgId, the theme colour #1A6FE0 and two guide image URLs. Those two
     * URLs become the guide's "list" extra.
     */
    private static final String GUIDES = "{\"flag\": true, \"result\": {\"newOrgInfoVo\": {\"orgId\": \"1001\"}, \"orgTheme\": {\"themeColor\": \"#1A6FE0\"}, "
            + "\"introducePages\": {\"A\": [\"https://portal.example/img/g1.png\", \"https://portal.example/img/g2.png\"]}}, \"msg\": \"\"}";

    @Test
    public void orgCodeLooksUpTheCompanyAndOpensLoginOnAFreshInstall() {
        // Clearing the theme cache first makes the code screen start as it would on a fresh
        // install.
        ThemeUtils.resetCache();
        CheckCompanyActivity screen = launch(CheckCompanyActivity.class, null);
        type(screen, R.id.mEdtOrgCode, "cps01");
        click(screen.findViewById(R.id.mTvNext));
        String sent = requests("/front/newSvcconf/firstPage").get(0);
        // Only the value "=cps01" is matched, not the parameter name, together with deviceType=1.
        assertTrue(sent, sent.contains("=cps01") && sent.contains("deviceType=1"));
        // The reply's theme colour must end up stored in CompanyPrefs.
        assertEquals("#1A6FE0", CompanyPrefs.getString("", ""));
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void unknownOrgCodeShowsTheServersMessageAndStays() throws Exception {
        answer("/front/newSvcconf/firstPage", "{\"flag\": false, \"msg\": \"企业编号不存在\"}");
        theme();
        CheckCompanyActivity screen = launch(CheckCompanyActivity.class, null);
        type(screen, R.id.mEdtOrgCode, "nope");
        click(screen.findViewById(R.id.mTvNext));
        assertEquals("企业编号不存在", toast());
        // Nothing is started and the screen stays open, so the code can be corrected and sent
        // again.
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void companyWithGuideImagesOpensTheGuideAndClosesTheCodeScreen() throws Exception {
        answer("/front/newSvcconf/firstPage", GUIDES);
        theme();
        CheckCompanyActivity screen = launch(CheckCompanyActivity.class, null);
        type(screen, R.id.mEdtOrgCode, "cps01");
        click(screen.findViewById(R.id.mTvNext));
        Intent guide = nextStarted();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        // Both image URLs from the reply reach the guide as a serializable list of size 2.
        assertEquals(2, ((List<?>) guide.getSerializableExtra("list")).size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trialRegistrationSendsTheCodeRegistersAndOpensHome() {
        theme();
        CheckCompanyActivity company = launch(CheckCompanyActivity.class, null);
        // 体验无忧 starts the trial form, which the test then launches directly.
        tap(company.getWindow().getDecorView(), "体验无忧");
        assertEquals(ExperienceActivity.class.getName(), started());
        ExperienceActivity screen = launch(ExperienceActivity.class, null);
        type(screen, R.id.mEdtCompany, "示例公司");
        type(screen, R.id.mEdtName, "李四");
        type(screen, R.id.mEdtEmail, "ls@example.com");
        type(screen, R.id.mEdtPhone, "13800138000");
        tap(screen.getWindow().getDecorView(), "获取验证码");
        // Requesting a code sends the phone number and disables mTvGetVerifyCode.
        assertTrue(requests("/front/register/sendCheckNum").get(0).contains("mobile=13800138000"));
        assertFalse(screen.findViewById(R.id.mTvGetVerifyCode).isEnabled());
        type(screen, R.id.mEdtVerifyCode, "4321");
        click(screen.findViewById(R.id.mTvSubmit));
        // Registration is a POST whose JSON body holds the mobile, checkNum, orgName, email and
        // realName.
        String sent = requests("/front/login/quick/mnc").get(0);
        assertTrue(sent, sent.startsWith("POST") && sent.contains("\"mobile\":\"13800138000\"") && sent.contains("\"checkNum\":\"4321\"")
                && sent.contains("\"orgName\":\"示例公司\"") && sent.contains("\"email\":\"ls@example.com\"") && sent.contains("\"realName\":\"李四\""));
        // After registering, module config and first page are each fetched exactly once before
        // home opens and the form finishes.
        assertEquals(1, requests("/front/newSvcconf/moduleConfig").size());
        assertEquals(1, requests("/front/newSvcconf/firstPage").size());
        assertEquals(HomeActivity.class.getName(), started());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trialFormRejectsABadEmailAndAFailedRegistrationShowsTheMessage() throws Exception {
        answer("/front/login/quick/mnc", "{\"flag\": false, \"msg\": \"验证码错误\"}");
        theme();
        ExperienceActivity screen = launch(ExperienceActivity.class, null);
        type(screen, R.id.mEdtCompany, "示例公司");
        type(screen, R.id.mEdtName, "李四");
        type(screen, R.id.mEdtEmail, "ls-at-example");
        type(screen, R.id.mEdtPhone, "13800138000");
        // The email is validated when a code is requested. A malformed one stops at a toast, and
        // no sendCheckNum request is sent.
        click(screen.findViewById(R.id.mTvGetVerifyCode));
        assertEquals("电子邮箱格式有误，请重新输入", toast());
        assertTrue(requests("/front/register/sendCheckNum").isEmpty());
        // With a valid email, submitting reaches the server. Its refusal message is toasted,
        // nothing further is loaded, and no activity starts.
        type(screen, R.id.mEdtEmail, "ls@example.com");
        type(screen, R.id.mEdtVerifyCode, "0000");
        click(screen.findViewById(R.id.mTvSubmit));
        assertEquals("验证码错误", toast());
        assertTrue(requests("/front/newSvcconf/moduleConfig").isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void guidePagesShowTheStartButtonOnTheLastPageAndOpenLogin() {
        theme();
        // Two image URLs give the pager two pages, and the start button is not visible on page 0.
        Intent intent = new Intent().putExtra("list", new ArrayList<String>(Arrays.asList("https://portal.example/img/g1.png", "https://portal.example/img/g2.png")));
        GuidePageActivity screen = launch(GuidePageActivity.class, intent);
        View start = screen.findViewById(R.id.btstart);
        ViewPager pager = screen.findViewById(R.id.vp_guidepage);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(start.getVisibility() != View.VISIBLE);
        // Moving to the last page and settling makes the start button visible.
        pager.setCurrentItem(1);
        settle();
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void guideAfterRegistrationOpensHome() {
        theme();
        // With "homePage" true, start opens home instead of login. With a single page, the button
        // is visible from the start.
        Intent intent = new Intent().putExtra("homePage", true).putExtra("list", new ArrayList<String>(Arrays.asList("https://portal.example/img/g1.png")));
        GuidePageActivity screen = launch(GuidePageActivity.class, intent);
        View start = screen.findViewById(R.id.btstart);
        assertEquals(View.VISIBLE, start.getVisibility());
        click(start);
        assertEquals(HomeActivity.class.getName(), started());
    }
}
