/*
 * Shows one local page in a WebView. newInstance stores the URL in the arguments bundle under
 * "url". onCreateView inflates the view and turns off JavaScript and network loads.
 * onActivityCreated reads the URL back, loads it and sets the background from the palette.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.colors.ColorPalette;
import de.wortefarbers.R;

@SuppressWarnings("squid:S110")
public class WebFragment extends Fragment {
    public WebView webView;

    public WebFragment() {
        // empty constructor
    }

    /**
     * The URL travels in the arguments rather than a constructor parameter, because the framework
     * restores arguments when it recreates the fragment with the empty constructor.
     */
    public static WebFragment newInstance(final String url) {
        WebFragment f = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        View view = inflater.inflate(R.layout.fragment_web, parent, false);
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setBlockNetworkLoads(true);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        // A WebFragment built with the plain constructor has no arguments, so its WebView stays
        // empty.
        if (args != null) {
            String url = args.getString("url");
            webView.loadUrl(url); // "file:///android_asset/..."
            // The palette colour is applied only while the fragment has a context.
            if (getContext() != null) {
                webView.setBackgroundColor(ColorPalette.getColor(7));
            }
        }
    }
}
