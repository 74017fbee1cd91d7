// Stand-in for the base library's fragment (a platform Fragment: no AndroidX fragment here) with its logger.
package com.fenvolin.jalbelor.base.ui.fragment;

import android.app.Fragment;

import com.fenvolin.jalbelor.base.util.Logger;

public class BaseFragment extends Fragment {
    protected final Logger logger = new Logger(getClass().getSimpleName());
}
