/*
 * Fragment whose view is a WebView inflated from fragment_web that always loads one fixed address
 * of the trip service, whatever URL newInstance was given.
 */
package com.zentador.manfish.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zentador.manfish.R;

/**
 * Shows the trip service's home page.
 */
public class WebFragment extends Fragment {
    private static final String ARG_PARAM_URL = "param_url";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param api api url address.
     * @return A new instance of fragment WebFragment.
     */
    public static WebFragment newInstance(String api) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_URL, api);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this public no-argument constructor, so values
     * must come in through the arguments bundle that newInstance fills.
     */
    public WebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the layout's root must be a WebView or the cast fails.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_web, container, false);
        webView.loadUrl("http://wx.tripservice.example/");
        return webView;
    }
}
