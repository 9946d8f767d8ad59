package dorvidor.app.pureweather.module;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.imhanjie.app.widget.PureTopBar;

import dorvidor.app.pureweather.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the layout and binds its views. A swipe to the right from the left edge closes the screen while
 * swipeBackEnabled (SwipeBackHelper) holds.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public boolean swipeBackEnabled = true;
    private float swipeStartX = -1;

    public abstract int getLayoutResId();

    /**
     * With a top bar, the layout holds a PureTopBar with id topBar whose back button acts as the back key.
     */
    public boolean isTopBarEnabled() {
        return false;
    }

    public Context getContext() {
        return this;
    }

    public int getColorCompat(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        if (isTopBarEnabled()) {
            ((PureTopBar) findViewById(R.id.topBar)).setOnLeftClickListener(v -> onBackPressed());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnabled) {
            float edge = 16 * getResources().getDisplayMetrics().density;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
