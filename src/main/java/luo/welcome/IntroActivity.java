/*
 * Intro screen that adds six welcome slides in a fixed order, with slide 5 placed before slide 4,
 * and closes itself on skip or done; next and slide changes need no action.
 */
package luo.welcome;

import android.os.Bundle;

public class IntroActivity extends BaseAppIntro {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(new WelcomeFragment0());
        addSlide(new WelcomeFragment1());
        addSlide(new WelcomeFragment2());
        addSlide(new WelcomeFragment3());
        addSlide(new WelcomeFragment5());
        addSlide(new WelcomeFragment4());
    }

    @Override
    public void onSkipPressed() {
        finish();
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onDonePressed() {
        finish();
    }

    @Override
    public void onSlideChanged() {
    }
}
