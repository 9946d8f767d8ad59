// Stand-in: SmartRefreshLayout (not served); the pull gesture is androidx SwipeRefreshLayout's.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import d.f.a.a.a.e_2;
import d.f.a.a.a.i_2;
import d.f.a.a.b.b_2;
import d.f.a.a.g.c_2;

public class SmartRefreshLayout extends SwipeRefreshLayout implements i_2 {
    private e_2 header;
    private c_2 listener;
    private b_2 state = b_2.None;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            setState(b_2.Refreshing);
            if (listener != null) {
                listener.a(this);
            }
        });
    }

    public void a(e_2 header) {
        this.header = header;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    @Override
    public void b() {
        setRefreshing(false);
        if (state == b_2.Refreshing && listener != null) {
            listener.a(header, true);
        }
        setState(b_2.None);
    }

    @Override
    public void d(int ms) {
        postDelayed(this::b, ms);
    }

    private void setState(b_2 newState) {
        if (newState == state) {
            return;
        }
        b_2 oldState = state;
        state = newState;
        if (header != null) {
            header.a(this, oldState, newState);
        }
        if (listener != null) {
            listener.a(this, oldState, newState);
        }
    }
}
