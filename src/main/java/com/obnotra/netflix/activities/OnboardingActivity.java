/*
 * Shows a three-card introduction with the AhoyOnboarder library, styling every card the same way
 * and sizing its icon from the screen width. When the user presses the finish button, the
 * session's first-time flag is cleared, MainActivity starts, and this activity closes with a fade.
 */
package com.obnotra.netflix.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.codemybrainsout.onboarder.AhoyOnboarderActivity;
import com.codemybrainsout.onboarder.AhoyOnboarderCard;
import com.obnotra.netflix.R;
import com.obnotra.netflix.app.AppController;
import com.obnotra.netflix.utils.func;

import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends AhoyOnboarderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setNavigationBarColor exists only from Lollipop onward, so older devices keep their
        // default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        AhoyOnboarderCard ahoyOnboarderCard1 = new AhoyOnboarderCard(
                "Maximum Speed",
                "Super fast video streaming and gaming",
                R.drawable.onboarding_speed);
        AhoyOnboarderCard ahoyOnboarderCard2 = new AhoyOnboarderCard(
                "Access Blocked Content",
                "Quickly access blocked and censored websites and apps",
                R.drawable.onboarding_access);
        AhoyOnboarderCard ahoyOnboarderCard3 = new AhoyOnboarderCard(
                "Secure your digital life",
                "Military grade encryption will secure your connection from snoopers and hackers",
                R.drawable.onboarding_security);

        // These calls pass colour resource IDs, not resolved colours, as do the title and
        // description colours in the loop below.
        ahoyOnboarderCard1.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard2.setBackgroundColor(R.color.black_transparent);
        ahoyOnboarderCard3.setBackgroundColor(R.color.black_transparent);

        List<AhoyOnboarderCard> pages = new ArrayList<>();

        pages.add(ahoyOnboarderCard1);
        pages.add(ahoyOnboarderCard2);
        pages.add(ahoyOnboarderCard3);
        int screenWidth = func.getScreenWidth(OnboardingActivity.this);
        // The icon takes two thirds of the width and the remaining third supplies the margins. On
        // a 1080-pixel screen, w is 360, pwh is 720 and each w/2 margin is 180. Integer division
        // on a 1000-pixel screen gives 333, 667 and 166.
        int w = screenWidth / 3;
        int pwh = screenWidth - w;

        for (AhoyOnboarderCard page : pages) {
            page.setTitleColor(R.color.white);
            page.setDescriptionColor(R.color.grey_200);
            page.setTitleTextSize(getResources().getDimension(R.dimen._5ssp));
            page.setDescriptionTextSize(getResources().getDimension(R.dimen._4ssp));
            // Width and height are both pwh, so the icon is square; the last margin is 0.
            page.setIconLayoutParams(pwh, pwh, w/2, w/2, w/2, 0);
        }
        //Controls the style of the finish/done button
        setFinishButtonDrawableStyle(getResources().getDrawable(R.drawable.finish_button));
        setFinishButtonTitle("Finish");
        //Sets the visibility of the on-boarding navigation control arrows
        showNavigationControls(true);
        //Set the background transition gradient
        setGradientBackground(R.drawable.onboarding_animation);
        //Load Fonts
        Typeface font = Typeface.createFromAsset(getAssets(), "SFRegular.ttf");
        setFont(font);
        setOnboardPages(pages);
    }

    @Override
    public void onFinishButtonPressed() {
        AppController.getInstance().getSessionManager().setFirstTime(false);
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        // Finishing removes onboarding from the back stack, so pressing back in MainActivity does
        // not return here. The fade override follows startActivity and finish so that it applies
        // to this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
