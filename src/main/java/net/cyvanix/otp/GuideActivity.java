/*
 * Shows three guide fragments in a ViewPager with a page indicator, and either button leaves the
 * guide. The indicator is given the pager, the page count and this activity before its first
 * update, and then follows page changes as a listener.
 */
package net.cyvanix.otp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import app.otp.handlers.GuideFragment1;
import app.otp.handlers.GuideFragment2;
import app.otp.handlers.GuideFragment3;
import databinding.ActivityGuideBinding;

/**
 * The launcher: three guide pages. Leaving opens MainActivity, unless the intent's isJump is 1
 * (opened from the settings), where it only closes.
 */
public class GuideActivity extends AppCompatActivity {

    public ActivityGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        Fragment[] pages = {new GuideFragment1(), new GuideFragment2(), new GuideFragment3()};
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        binding.indicator.viewPager = binding.viewPager;
        binding.indicator.pageCount = pages.length;
        binding.indicator.guideActivity = this;
        binding.indicator.updateState();
        binding.viewPager.addOnPageChangeListener(binding.indicator);
        // Adding a listener does not report the page already on screen, so the starting page is
        // passed in by hand.
        binding.indicator.onPageSelected(binding.viewPager.getCurrentItem());
        binding.defaultView.setOnClickListener(v -> leave());
        binding.alternateView.setOnClickListener(v -> leave());
    }

    public final void leave() {
        // A missing extra reads as 0, so the launcher path opens MainActivity; isJump 1 only
        // finishes, going back to the screen that opened the guide.
        if (getIntent().getIntExtra("isJump", 0) != 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
