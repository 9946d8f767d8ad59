/*
 * Base for fragments that inflate the layout named by getLayoutId, bind views into fields, and
 * take event-bus events as a Subscriber. The inflated view is kept in rootView and reused if
 * onCreateView runs again, while initViews runs on every call. onDestroyView drops all of this
 * fragment's event subscriptions.
 */
package dorvidor.app.pureweather.module.new_main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import lib.common.core.event.bus.SubscriptionManager;
import lib.common.core.event.bus.Subscriber;

public abstract class BaseFragment extends Fragment implements Subscriber {

    @NonNull
    @Override
    public Context getContext() {
        return super.getContext();
    }

    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and binding happen only the first time. A reused rootView keeps the bindings
        // it got then.
        if (rootView == null) {
            int layoutResId = getLayoutId();
            rootView = inflater.inflate(layoutResId, container, false);
            ButterKnife.bind(this, rootView);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消事件订阅
        SubscriptionManager.getInstance().unsubscribe(this);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

}
